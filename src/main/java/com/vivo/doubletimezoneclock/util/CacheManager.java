/*
 * Clears the hot-word data through HotWordManager, from one lazily made instance shared by all
 * callers.
 */
package com.vivo.doubletimezoneclock.util;

import android.content.Context;

import com.vivo.doubletimezoneclock.common.hotword.HotWordManager;

/**
 * The search widget's cache: the hot-word list HotWordManager holds.
 */
public class CacheManager {
    private static volatile CacheManager instance;
    private final Context context;

    private CacheManager(Context context) {
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field means concurrent first calls build only one
     * instance.
     */
    public static CacheManager get(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    // Holds the application context, since the instance outlives whatever context
                    // first asked for it.
                    instance = new CacheManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void clear() {
        HotWordManager.getInstance(context).reset();
        HotWordManager.getInstance(context).setHotWordJson((String) null);
    }
}
