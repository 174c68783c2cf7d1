package com.vivo.doubletimezoneclock.superx.ui.preview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Snapshot of a scene card's content, taken before the card changes so the self-update animation
 * can fade the old look out over the new one.
 */
public class SuperXPreviewProvider {
    /**
     * Null until a capture succeeds, and reset to null when the view has no size yet; each capture
     * replaces the previous bitmap.
     */
    private Bitmap mPreviewBitmap;

    /**
     * Draws the view as it is now into a bitmap of its size; a view not laid out yet leaves no
     * snapshot.
     */
    public void capturePreview(View view) {
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            mPreviewBitmap = null;
            return;
        }
        // Sized to the view's current width and height in pixels.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        mPreviewBitmap = bitmap;
    }

    public Bitmap getPreviewBitmap() {
        return mPreviewBitmap;
    }
}
