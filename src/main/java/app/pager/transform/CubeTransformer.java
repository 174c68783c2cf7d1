/*
 * Turns a page about a vertical edge like a cube face, up to 90 degrees as offset reaches ±1,
 * fading it by the same amount, then scales it by pageRatio and shifts it to offset the scaling.
 */
package app.pager.transform;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.util.DensityUtils;

/**
 * This class defines the cube transform.
 */
public class CubeTransformer extends PageTransformer {
    protected AccelerateInterpolator interpolator;

    public CubeTransformer(int type) {
        super(type);
        interpolator = new AccelerateInterpolator(0.9f);
    }

    @Override
    public boolean transform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        float angle = offset * 90f;
        view.setCameraDistance(DensityUtils.getDensity(view.getResources()) * cameraDistance);
        // Pages left of center (negative offset) pivot on their left edge, others on their right
        // edge.
        view.setPivotX(offset < 0.0f ? 0f : view.getMeasuredWidth());
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        view.setRotationY(angle);
        view.setAlpha(1.0f - Math.abs(offset));
        final float offsetHeight = view.getMeasuredHeight();
        final float scaleWidth = offsetHeight - offsetHeight * pageRatio;
        final float scaleHeight = view.getMeasuredWidth() - view.getMeasuredWidth() * pageRatio;
        // Scaling about an edge pivot pulls the page toward that edge, and half the lost width
        // pushes it back, e.g. width 1000 and ratio 0.9 give 50.
        view.setTranslationX(offset < 0.0f ? scaleHeight / 2 : - (scaleHeight / 2));
        // Moves down by pageWidth less half the height lost to scaling.
        view.setTranslationY(pageWidth - scaleWidth / 2);
        view.setScaleX(pageRatio);
        view.setScaleY(pageRatio);
        return true;
    }
}
