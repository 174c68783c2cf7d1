package com.vivo.doubletimezoneclock.superx.data;

/**
 * The collection of scenes without a typed one (trains), and the empty start value of the cards.
 */
public class DefaultScenesDataCollection extends ScenesDataCollection {

    public DefaultScenesDataCollection() {
        this("");
    }

    /**
     * apply builds this with the business key "TRAIN".
     */
    public DefaultScenesDataCollection(String key) {
        super(key);
    }
}
