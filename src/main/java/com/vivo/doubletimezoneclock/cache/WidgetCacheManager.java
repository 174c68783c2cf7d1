package com.vivo.doubletimezoneclock.cache;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;

/**
 * Per-widget cache of the last data shown, keyed by app widget id; emptied for deleted ids and
 * when the last widget of a provider goes.
 */
public class WidgetCacheManager {
    private static volatile WidgetCacheManager instance;
    private SparseArray<Bundle> cache;

    private WidgetCacheManager() {
    }

    /**
     * The context is not kept; the single instance is created on the first call.
     */
    public static WidgetCacheManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WidgetCacheManager.class) {
                if (instance == null) {
                    instance = new WidgetCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before remove or clear have any effect; repeated calls keep the existing cache.
     */
    public synchronized void init() {
        if (cache == null) {
            cache = new SparseArray<>();
        }
    }

    public synchronized void remove(int[] appWidgetIds) {
        // Before init(), or with null ids, this does nothing.
        if (cache == null || appWidgetIds == null) {
            return;
        }
        for (int appWidgetId : appWidgetIds) {
            cache.remove(appWidgetId);
        }
    }

    public synchronized void clear() {
        if (cache != null) {
            // Empties but keeps the array, so init() need not run again.
            cache.clear();
        }
    }
}
