/*
 * Holds the film scene's items; KEY chooses this class in the dispatcher and adapter.
 */
package com.vivo.doubletimezoneclock.superx.data;

/**
 * The film card's items.
 */
public class ScenesFilmDataCollection extends ScenesDataCollection {
    public static final String KEY = "FILM";

    public ScenesFilmDataCollection() {
        super(KEY);
    }
}
