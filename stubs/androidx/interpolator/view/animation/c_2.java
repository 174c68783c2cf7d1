package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for androidx.interpolator's LinearOutSlowInInterpolator (shipped under the name c_2): only the members this
 * app calls. The framework's cubic-bezier path interpolator draws the same curve.
 */
public class c_2 extends PathInterpolator {
    public c_2() {
        super(0f, 0f, 0.2f, 1f);
    }
}
