package com.vivo.doubletimezoneclock.util;

import android.content.Context;

import com.vivo.doubletimezoneclock.common.hotword.HotWordManager;

/**
 * Keeps the search widget's hot word in step with the list: the timed carousel of HotWordManager.
 */
public class SyncManager {
    private static volatile SyncManager instance;
    private final Context context;

    private SyncManager(Context context) {
        this.context = context;
    }

    /**
     * Lazy singleton on the application context. The volatile field makes the double check sound.
     */
    public static SyncManager get(Context context) {
        if (instance == null) {
            synchronized (SyncManager.class) {
                if (instance == null) {
                    instance = new SyncManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void stopSync() {
        // The string is passed as this caller's name.
        HotWordManager.getInstance(context).stop("stopSync");
    }
}
