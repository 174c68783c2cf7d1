/*
 * Maps integer type codes to animation interpolators. getInterpolator returns one of five
 * per-instance curves for codes 1 to 5 and the shared static path curve for 6. It returns a new
 * LinearInterpolator for any other code, or whenever useLinear is true.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

public class MotionInterpolators {
    protected static Interpolator fastOutSlowInInterpolator;
    protected Interpolator easeInOutInterpolator;
    protected Interpolator easeInInterpolator;
    protected Interpolator easeOutInterpolator;
    protected AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;
    protected DecelerateInterpolator decelerateInterpolator;
    private boolean useLinear;

    static {
        // Created once when the class loads and shared by all instances: a cubic Bezier with
        // control points (0.36, 0.36) and (0.2, 1.0).
        fastOutSlowInInterpolator = new PathInterpolator(0.36f, 0.36f, 0.2f, 1.0f);
    }
    public MotionInterpolators() {
        this.easeInOutInterpolator = new PathInterpolator(0.4f, 0.0f, 0.4f, 1.0f);
        this.easeInInterpolator = new PathInterpolator(0.3f, 0.0f, 0.5f, 1.0f);
        this.easeOutInterpolator = new PathInterpolator(0.3f, 0.0f, 0.3f, 1.0f);
        this.accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        // Factor 5 makes the slowdown much steeper than the default factor of 1.
        this.decelerateInterpolator = new DecelerateInterpolator(5.0f);
        this.useLinear = false;
    }

    /**
     * Codes 1 to 6 return objects held by the instance or the class, so repeated calls share one
     * interpolator. Other codes, such as 0 or 7, get a fresh instance per call.
     */
    public Interpolator getInterpolator(int type) {
        if (this.useLinear) {
            return new LinearInterpolator();
        }
        if (type == 1) {
            return this.easeInOutInterpolator;
        }
        if (type == 2) {
            return this.easeInInterpolator;
        }
        if (type == 3) {
            return this.easeOutInterpolator;
        }
        if (type == 4) {
            return this.accelerateDecelerateInterpolator;
        }
        if (type == 5) {
            return this.decelerateInterpolator;
        }
        if(type == 6){
            return fastOutSlowInInterpolator;
        }
        return new LinearInterpolator();
    }
}
