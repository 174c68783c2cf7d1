/*
 * Holds the taxi scene's items; KEY chooses this class in the dispatcher and adapter.
 */
package com.vivo.doubletimezoneclock.superx.data;

/**
 * The taxi card's items.
 */
public class ScenesTaxiDataCollection extends ScenesDataCollection {
    public static final String KEY = "TAXI";

    public ScenesTaxiDataCollection() {
        super(KEY);
    }
}
