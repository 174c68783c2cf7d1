/*
 * Builds broadcast PendingIntents and logs how long each creation takes. A process-wide instance
 * holds the application context, though getPendingIntent uses the context passed to each call.
 */
package app.clock.widget;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class PendingIntentHelper {
    private static PendingIntentHelper instance = null;
    private Context context;
    private static Map<Integer, Object> cache = new HashMap();

    public PendingIntentHelper(Context context2) {
        if (context2 != null) {
            this.context = context2;
        } else {
            Logger.logWarning("PendingIntentHelper", "context is null ! ");
        }
    }

    public static PendingIntentHelper getInstance(Context context2) {
        if (instance == null) {
            synchronized (PendingIntentHelper.class) {
                // Stores the application context rather than the possibly short-lived context that
                // was passed in.
                instance = new PendingIntentHelper(context2.getApplicationContext());
            }
        }
        return instance;
    }

    public PendingIntent getPendingIntent(Context context2, int i, Intent intent) {
        // A null intent is logged and gives null, so callers must handle a null PendingIntent.
        if (intent == null) {
            Logger.logDevTrace("PendingIntentHelper", "getPendingIntent...but intent = null,return!");
            return null;
        }
        Logger.logDevDebug("PendingIntentHelper", "getPendingIntent start... requestCode = " + i);
        long currentTimeMillis = System.currentTimeMillis();
        PendingIntent broadcast = PendingIntent.getBroadcast(context2, i, intent, 201326592);
        long currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis;
        // This is the elapsed wall-clock time of the system call, and only calls over 1000 ms are
        // logged at trace level. For example, 1200 ms is reported and 800 ms is not.
        if (currentTimeMillis2 > 1000) {
            Logger.logDevTrace("PendingIntentHelper", "getPendingIntent spend too long ,spendTime = " + currentTimeMillis2 + ",requestCode =" + i);
        }
        Logger.logDevDebug("PendingIntentHelper", "getPendingIntent end... requestCode = " + i);
        return broadcast;
    }
}
