package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for androidx.interpolator's FastOutSlowInInterpolator (shipped under the name b_2): only the members this
 * app calls. The framework's cubic-bezier path interpolator draws the same curve.
 */
public class b_2 extends PathInterpolator {
    public b_2() {
        super(0.4f, 0f, 0.2f, 1f);
    }
}
