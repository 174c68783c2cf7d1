/*
 * Reads and writes two string values in the platform's global settings table, one for the
 * double-timezone clock information and one for the current time zone, and logs each access.
 * notifyDefaultTimezoneChanged sends a timezone-change intent carrying the list of default time
 * zones twice, once as a plain broadcast and once through CommonUtils.sendBroadcastToWeather.
 */
package app.clock.widget;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public class TimezoneStorage {
    private static String TAG = "WorldUtils";

    /**
     * Settings.Global.getString returns null when the key has never been written, so callers must
     * handle null.
     */
    public static String getDoubleTimezoneClockInfo(Context context) {
        String string = Settings.Global.getString(context.getContentResolver(), "com.vivo.doubletimezoneclock.fornightpearl.information");
        Logger.logDevDebug(TAG, "getDoubletimezoneclockInfo to Settings,count = " + string);
        return string;
    }

    public static String getNowTimeZone(Context context) {
        String string = Settings.Global.getString(context.getContentResolver(), "now_timezone");
        Logger.logDevDebug(TAG, "getNowTimeZone from Settings,timeZone = " + string);
        return string;
    }

    /**
     * Settings.Global.putString needs the WRITE_SECURE_SETTINGS permission, and the platform
     * throws a SecurityException without it.
     */
    public static void setDoubleTimezoneClockInfo(Context context, String str) {
        Logger.logDevDebug(TAG, "setDoubletimezoneclockInfo to Settings,count = " + str);
        Settings.Global.putString(context.getContentResolver(), "com.vivo.doubletimezoneclock.fornightpearl.information", str);
    }

    public static void setNowTimeZone(Context context, String str) {
        Logger.logDevDebug(TAG, "setNowTimeZone to Settings,timeZone = " + str);
        Settings.Global.putString(context.getContentResolver(), "now_timezone", str);
    }

    public static void notifyDefaultTimezoneChanged(Context context, List<String> list) {
        Logger.logDevDebug(TAG, "tellWeatherWeSetOrChangeDefaultTimezone... ");
        Intent intent = new Intent("com.vivo.doubletimezoneclock.action.default.timezone.change");
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        intent.putStringArrayListExtra("defaultTimezones", (ArrayList) list);
        context.sendBroadcast(intent);
        CommonUtils.sendBroadcastToWeather(context, intent);
    }
}
