/*
 * Maps animation progress through a perspective curve, 1 minus focalLength/(focalLength+input),
 * divided by that curve's value at input 1, so input 0 gives 0 and 1 gives 1.
 */
package app.pager.interpolator;

import android.animation.TimeInterpolator;

/**
 * This class defines the perspective interpolator.
 */
public class PerspectiveInterpolator implements TimeInterpolator {
    private float focalLength;

    public PerspectiveInterpolator(float focalLen) {
        focalLength = focalLen;
    }

    @Override
    public float getInterpolation(float input) {
        float tmpO = focalLength / (focalLength + input);
        float tmpZF = focalLength / (focalLength + 1.0f);
        return (1 - tmpO) / (1 - tmpZF);
    }
}
