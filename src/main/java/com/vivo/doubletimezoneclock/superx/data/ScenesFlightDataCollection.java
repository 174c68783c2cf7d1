/*
 * Holds the flight scene's items; KEY chooses this class in the dispatcher and adapter.
 */
package com.vivo.doubletimezoneclock.superx.data;

/**
 * The flight card's items.
 */
public class ScenesFlightDataCollection extends ScenesDataCollection {
    public static final String KEY = "FLIGHT";

    public ScenesFlightDataCollection() {
        super(KEY);
    }
}
