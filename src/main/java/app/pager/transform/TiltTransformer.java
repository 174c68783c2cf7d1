package app.pager.transform;

import android.view.View;

/**
 * This class defines the tilt transform.
 */
public class TiltTransformer extends PageTransformer {
    public TiltTransformer(int type) {
        super(type);
    }

    @Override
    public boolean transform(View view, int index, float offset, float pageWidth, float pageRatio, boolean landspace, boolean portrait) {
        float offsetHeight = view.getMeasuredHeight();
        float offsetWidth = view.getMeasuredWidth();
        // Page rotates in-plane about its right edge, e.g. offset 1 gives -65 degrees.
        final float rotation = offset * -65f;
        view.setRotation(rotation);
        view.setPivotY(offsetHeight * 0.5f);
        view.setPivotX(offsetWidth);
        // Scaling about the right-edge pivot already keeps the scaled page's right side on the
        // original edge, so no shift is needed.
        final float translationX = 0f;
        view.setTranslationX(translationX);
        view.setScaleX(pageRatio);
        view.setScaleY(pageRatio);
        return true;
    }
}
