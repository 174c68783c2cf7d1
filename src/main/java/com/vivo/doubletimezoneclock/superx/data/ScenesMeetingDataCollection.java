/*
 * Holds the meeting scene's items; KEY chooses this class in the dispatcher and adapter.
 */
package com.vivo.doubletimezoneclock.superx.data;

/**
 * The meeting card's items.
 */
public class ScenesMeetingDataCollection extends ScenesDataCollection {
    public static final String KEY = "MEETING";

    public ScenesMeetingDataCollection() {
        super(KEY);
    }
}
