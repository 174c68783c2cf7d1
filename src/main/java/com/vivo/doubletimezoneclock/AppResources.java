package com.vivo.doubletimezoneclock;

/**
 * Styleables the views read by holder name.
 */
public final class AppResources {
    /**
     * Holds only constants and is never instantiated.
     */
    private AppResources() {
    }

    public static final class Styleable {
        /** Index 0: the secondary drawable ImageViewSwitch shows for black colour types. */
        public static final int[] ImageViewSwitch = R.styleable.ImageViewSwitch;

        private Styleable() {
        }
    }
}
