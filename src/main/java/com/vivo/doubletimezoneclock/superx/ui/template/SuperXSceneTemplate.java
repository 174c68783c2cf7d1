package com.vivo.doubletimezoneclock.superx.ui.template;

import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;

/**
 * A scene card view fed with one scene's data collection.
 */
public interface SuperXSceneTemplate {
    /**
     * @param isInit true for the first binding (no self-update animation)
     * @param index position of this card among the scenes
     * @param count number of scene cards
     */
    void onDataChange(ScenesDataCollection scenesDataCollection, boolean isInit, int index, int count);
}
