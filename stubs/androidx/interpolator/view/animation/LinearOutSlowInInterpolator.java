package androidx.interpolator.view.animation;

import android.view.animation.PathInterpolator;

/**
 * Stand-in for androidx.interpolator's LinearOutSlowInInterpolator: only the members this
 * app calls. The framework's cubic-bezier path interpolator draws the same curve.
 */
public class LinearOutSlowInInterpolator extends PathInterpolator {
    public LinearOutSlowInInterpolator() {
        super(0f, 0f, 0.2f, 1f);
    }
}
