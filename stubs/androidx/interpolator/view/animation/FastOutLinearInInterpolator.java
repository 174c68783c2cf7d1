package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for androidx.interpolator's FastOutLinearInInterpolator: only the members this
 * app calls. The framework's cubic-bezier path interpolator draws the same curve.
 */
public class FastOutLinearInInterpolator extends PathInterpolator {
    public FastOutLinearInInterpolator() {
        super(0.4f, 0f, 1f, 1f);
    }
}
