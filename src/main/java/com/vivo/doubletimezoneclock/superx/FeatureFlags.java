/*
 * Fixed switches: isEnabled always returns true and isDisabled always returns false.
 */
package com.vivo.doubletimezoneclock.superx;

public class FeatureFlags {

    public static boolean isEnabled () {
        return true;
    }

    public static boolean isDisabled () {
        return false;
    }
}
