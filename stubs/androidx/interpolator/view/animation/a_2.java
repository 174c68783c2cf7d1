package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for androidx.interpolator's FastOutLinearInInterpolator (shipped under the name a_2): only the members this
 * app calls. The framework's cubic-bezier path interpolator draws the same curve.
 */
public class a_2 extends PathInterpolator {
    public a_2() {
        super(0.4f, 0f, 1f, 1f);
    }
}
