package com.vivo.doubletimezoneclock.superx.ui;

import android.animation.TimeInterpolator;
import android.view.animation.PathInterpolator;

/**
 * Motion shared by the SuperX animations.
 */
public final class SuperXAnimations {
    /** Ease in and out, used by the count badge and the scenes card transitions. */
    public static final TimeInterpolator INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1f);

    /**
     * Holds constants only; never instantiated.
     */
    private SuperXAnimations() {
    }
}
