package com.vivo.doubletimezoneclock;

import android.content.Context;

import app.clock.widget.Logger;

/**
 * Reports widget lifecycle events (onEnabled, onUpdate, onDeleted, onDisabled) of the providers.
 * No statistics service is bound, so an event is written to the log.
 */
public class StatsReporter {
    private static final String TAG = "StatsReporter";
    private static volatile StatsReporter instance;
    private final Context context;

    private StatsReporter(Context context) {
        this.context = context;
    }

    public static StatsReporter getInstance(Context context) {
        if (instance == null) {
            synchronized (StatsReporter.class) {
                if (instance == null) {
                    // Application context, so the process-wide instance does not hold on to an
                    // activity or receiver context.
                    instance = new StatsReporter(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public void report(String event) {
        // Debug log only: nothing is sent anywhere, and any event name is accepted.
        Logger.logDebug(TAG, "report " + event + " of " + context.getPackageName());
    }
}
