/*
 * Caches common system services in static fields that are filled on the shared widget work thread.
 * initManagers only queues the lookups, so the fields stay null until that task runs.
 * getAppWidgetManager covers the gap by asking AppWidgetManager directly, using the application
 * context, while its cache is still empty.
 */
package app.clock.widget;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.storage.StorageManager;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;

import com.vivo.doubletimezoneclock.DoubleTimezoneClockApplication;

public class SystemManagers {
    /**
     * Written only by the initManagers task, and each field starts null.
     */
    private static ActivityManager activityManager = null;
    private static AlarmManager alarmManager = null;
    private static AppWidgetManager appWidgetManager = null;
    private static InputMethodManager inputMethodManager = null;
    private static KeyguardManager keyguardManager = null;
    private static LayoutInflater layoutInflater = null;
    private static NotificationManager notificationManager = null;

    private static PackageManager packageManager = null;
    private static StorageManager storageManager = null;

    public static AppWidgetManager getAppWidgetManager() {
        AppWidgetManager appWidgetManager2 = appWidgetManager;
        // Both branches return a manager, and the cached one is used once the initManagers task
        // has run.
        return appWidgetManager2 != null ? appWidgetManager2 : AppWidgetManager.getInstance(DoubleTimezoneClockApplication.getAppContext());
    }

    public static void initManagers(final Context context) {
        // Runs on WidgetWorkThread after any tasks already queued there, so initManagers returns
        // before any field is set.
        WidgetWorkThread.getInstance().post(new Runnable() {
            public void run() {
                SystemManagers.activityManager = (ActivityManager) context.getSystemService("activity");
                SystemManagers.inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
                SystemManagers.packageManager = context.getPackageManager();
                SystemManagers.appWidgetManager = AppWidgetManager.getInstance(context);
                SystemManagers.storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                SystemManagers.layoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
                SystemManagers.keyguardManager = (KeyguardManager) context.getSystemService("keyguard");
                SystemManagers.alarmManager = (AlarmManager) context.getSystemService("alarm");
                // Uses the application context rather than the passed one, unlike the other
                // lookups in this task.
                SystemManagers.notificationManager = (NotificationManager) DoubleTimezoneClockApplication.getAppContext().getSystemService("notification");
            }
        });
    }
}
