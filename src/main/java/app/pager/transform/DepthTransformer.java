/*
 * Shrinks and fades a page as it leaves center, scaling about its middle by a perspective-eased
 * depth blended between full size and MIN_DEPTH, times pageRatio. Alpha follows an accelerating
 * curve of the remaining closeness to center.
 */
package app.pager.transform;

import android.animation.TimeInterpolator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import app.pager.interpolator.PerspectiveInterpolator;

/**
 * This class defines the depth transform.
 */
public class DepthTransformer extends PageTransformer {
    private static final float MIN_DEPTH = 0.74f;
    private TimeInterpolator depthInterpolator;
    private TimeInterpolator alphaInterpolator;

    public DepthTransformer(int type) {
        super(type);
        depthInterpolator = new PerspectiveInterpolator(0.5f);
        alphaInterpolator = new AccelerateInterpolator(0.9f);
    }

    @Override
    public boolean transform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        float width = view.getMeasuredWidth();
        float height = view.getMeasuredHeight();
        // Using |offset| makes pages on either side shrink alike.
        float depth = depthInterpolator.getInterpolation(Math.abs(offset));
        // Blends linearly from 1 at depth 0 to MIN_DEPTH at depth 1, e.g. depth 0.5 and ratio 1
        // give 0.5 + 0.37 = 0.87.
        float newDepth = ((1 - depth) + depth * MIN_DEPTH) * pageRatio;
        // Input 1 - |offset| gives alpha 1 at center and 0 at a full page away, e.g. |offset| 0.5
        // gives about 0.29.
        float alpha = alphaInterpolator.getInterpolation(1 - Math.abs(offset));
        view.setPivotX(width / 2);
        view.setPivotY(height / 2);
        view.setTranslationY(pageWidth - ((height - height * pageRatio) / 2));
        view.setScaleX(newDepth);
        view.setScaleY(newDepth);
        view.setAlpha(alpha);
        return true;
    }
}
