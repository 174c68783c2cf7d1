/*
 * Scales pages down as they move away from position 0, never below minScale, and pins off-screen
 * pages at minScale.
 */
package app.transform;

import android.view.View;

public class ScaleTransformer extends BasePageTransformer {

    /**
     * Defaults to 0.75; the setter keeps only values in [0, 1].
     */
    private float minScale = 0.75f;

    public ScaleTransformer(float value) {

        setMinScale(value);
    }

    @Override
    public void transformOffscreen(View view, float position) {

        // Fixing the off-screen scale keeps a page at minScale once it leaves the [-1, 1) range.
        view.setScaleX(minScale);
        view.setScaleY(minScale);
    }

    @Override
    public void transformLeft(View view, float position) {

        // Takes 1 - |position| with a floor of minScale: with 0.75, position -0.1 gives 0.9 and
        // -0.5 gives 0.75.
        float scale = (1 - Math.abs(position)) < minScale ? minScale : (1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public void transformRight(View view, float position) {

        // Uses the same formula as the left side, so scaling is symmetric about 0.
        float scale = (1 - Math.abs(position)) < minScale ? minScale : (1 - Math.abs(position));
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    public void setMinScale(float minScale) {
        if (minScale >= 0 && minScale <= 1) {
            this.minScale = minScale;
        }
    }
}
