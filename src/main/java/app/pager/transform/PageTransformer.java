/*
 * Base for page transforms: applyTransform returns false for a null view, otherwise restores the
 * view's original camera distance and then calls transform, which subclasses override. The base
 * transform changes nothing and returns false.
 */
package app.pager.transform;

import android.view.View;

import com.vivo.doubletimezoneclock.R;

/**
 * This class defines all page transforms.
 */
public abstract class PageTransformer {
    /**
     * Copied into each transformer's cameraDistance at construction, so changing it affects only
     * transformers created afterward.
     */
    public static float defaultCameraDistance = 6500.0f;
    private final int type;
    public float cameraDistance;

    public PageTransformer(int type) {
        this.cameraDistance = defaultCameraDistance;
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public boolean transform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        return false;
    }

    public boolean applyTransform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        if (view == null) {
            return false;
        } else {
            // The first call stores the view's own camera distance in a tag, so later calls reset
            // to that value instead of stacking a subclass's earlier changes.
            Float n = (Float) view.getTag(R.id.tag_key_default_camera_distance);
            if (n == null) {
                n = view.getCameraDistance();
                view.setTag(R.id.tag_key_default_camera_distance, n);
            }

            view.setCameraDistance(n);
            return this.transform(view, index, offset, pageWidth, pageRatio, landspace, portrait);
        }
    }
}
