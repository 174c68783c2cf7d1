/*
 * Shrinks, fades and slides right-hand pages back over the current one, and leaves left-hand and
 * off-screen pages untouched.
 */
package app.transform;

import android.view.View;

public class OverlapTransformer extends BasePageTransformer {

    private float minScale = 0.75f;

    public OverlapTransformer(float value) {

        setMinScale(value);
    }

    @Override
    public void transformOffscreen(View view, float position) {
    }

    @Override
    public void transformLeft(View view, float position) {

    }

    @Override
    public void transformRight(View view, float position) {

        // Scale moves linearly from 1 at position 0 toward minScale as the position nears 1; with
        // minScale 0.75 and position 0.5 it is 0.875.
        float scale = minScale + (1 - minScale) * (1 - Math.abs(position));

        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1 - position);
        // Moves the page left by the same fraction of its width as its position: a width of 1000
        // at position 0.4 gives -400.
        view.setTranslationX(view.getMeasuredWidth() * (-position));
    }

    public void setMinScale(float minScale) {
        if (minScale >= 0 && minScale <= 1) {
            this.minScale = minScale;
        }
    }
}
