/*
 * Shared interpolators, created once for callers to reuse, plus linear interpolation helpers for
 * floats and ints.
 */
package app.animation.motion;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public class AnimationUtils2 {
    public static final TimeInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    public static final TimeInterpolator fastOutSlowInInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
    public static final TimeInterpolator fastOutLinearInInterpolator = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
    public static final TimeInterpolator linearOutSlowInInterpolator = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
    public static final TimeInterpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Returns a at t = 0 and b at t = 1, for example lerp(2, 6, 0.5f) gives 4; t outside 0 to 1
     * extrapolates past the ends.
     */
    public static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    /**
     * The offset is rounded rather than truncated, so lerpInt(0, 10, 0.25f) gives 0 + round(2.5) =
     * 3.
     */
    public static int lerpInt(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }
}
