/*
 * Stores one long value in a private SharedPreferences file that is opened once when the class
 * loads, and reports the feature as unsupported. The setter writes the value asynchronously and
 * then logs the value it reads back.
 */
package app.clock.widget;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.doubletimezoneclock.DoubleTimezoneClockApplication;

public class CityListStatus {
    private static SharedPreferences prefs =
            DoubleTimezoneClockApplication.getAppContext().getSharedPreferences("cityListStatus", Context
                    .MODE_PRIVATE);

    public CityListStatus() {
    }

    public static boolean isFeatureSupported() {
        return false;
    }

    public static long getProjectVersionCode() {
        // Returns 0 until a value has been stored.
        return prefs.getLong("proJectVersionCode", 0L);
    }

    public static void setProjectVersionCode(long projectVersionCode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("proJectVersionCode", projectVersionCode);
        editor.apply();
        // apply updates the in-memory copy at once, so this read already returns the new value
        // even before the disk write finishes.
        Logger.logDevDebug("DoubleTimezoneClockProjectUtlis", "getProjectVersionCodet :" + getProjectVersionCode());

    }
}
