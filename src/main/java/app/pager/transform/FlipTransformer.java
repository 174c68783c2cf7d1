/*
 * Flips a page about its vertical center line, showing it only within half a page of center and
 * hiding it beyond.
 */
package app.pager.transform;

import android.view.View;

import app.util.DensityUtils;

/**
 * This class defines the flip transform.
 */
public class FlipTransformer extends PageTransformer {

    public FlipTransformer(int type) {
        super(type);
    }

    @Override
    public boolean transform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        // Inside this band the page turns at most 90 degrees either way (offset ±0.5 gives ∓90),
        // so its back never faces the viewer.
        if (Math.abs(offset) <= 0.5f) {
            final float offsetFac = -offset * 180;
            view.setCameraDistance(DensityUtils.getDensity(view.getResources()) * cameraDistance);
            view.setAlpha(1.0f);
            view.setPivotX(view.getMeasuredWidth() * 0.5f);
            view.setPivotY(view.getMeasuredHeight() * 0.5f);
            view.setRotationY(offsetFac);
            // Moves the page by its width times the offset, e.g. 200 at offset 0.25 for an
            // 800-wide page.
            view.setTranslationX(view.getMeasuredWidth() * offset);
            final float offsetHeight = view.getMeasuredHeight();
            final float scaleHeight = offsetHeight - offsetHeight * pageRatio;
            view.setTranslationY(pageWidth - scaleHeight / 2);
            view.setScaleX(pageRatio);
            view.setScaleY(pageRatio);
        } else {
            view.setAlpha(0.0f);
            view.setPivotX(0.0f);
            view.setPivotY(0.0f);
            view.setRotationY(0.0f);
            view.setTranslationX(0.0f);
        }
        return true;
    }
}
