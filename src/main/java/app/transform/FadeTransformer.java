/*
 * Fades pages by setting alpha from their position, with left-side pages held at a floor of
 * alphaLimit; off-screen pages keep their last alpha.
 */
package app.transform;

import android.view.View;

public class FadeTransformer extends BasePageTransformer {

    /**
     * Stays 1 unless the constructor or setter supplies a value in [0, 1]; the factory's default
     * of -1000 is rejected, which leaves 1.
     */
    private float alphaLimit = 1;

    public FadeTransformer(float value) {

        setAlphaLimit(value);
    }

    @Override
    public void transformOffscreen(View view, float position) {
    }

    @Override
    public void transformLeft(View view, float position) {

        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);

        // With alphaLimit 0.5, position -0.3 gives alpha 0.7 and -0.8 gives 0.5. With the default
        // of 1, every left position has |position| below 1, so alpha is always 1 - |position|.
        if (Math.abs(position) < alphaLimit) {

            view.setAlpha(1 - Math.abs(position));
        }else {
            view.setAlpha(alphaLimit);
        }
    }

    @Override
    public void transformRight(View view, float position) {

        view.setPivotX(view.getMeasuredWidth() * 0.5f);
        view.setPivotY(view.getMeasuredHeight() * 0.5f);
        // alphaLimit is not applied on this side: position 0.25 gives alpha 0.75.
        view.setAlpha(1 - position);
    }

    public void setAlphaLimit(float alphaLimit) {
        if (alphaLimit >= 0 && alphaLimit <= 1) {
            this.alphaLimit = alphaLimit;
        }
    }
}
