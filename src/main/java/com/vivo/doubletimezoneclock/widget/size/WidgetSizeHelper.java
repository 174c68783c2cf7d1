package com.vivo.doubletimezoneclock.widget.size;

import android.content.Context;
import android.provider.Settings;

import app.clock.widget.Logger;

/**
 * Sets the launcher's element size, the Settings.System value launcher.state.LauncherStateManager
 * reads and observes.
 */
public class WidgetSizeHelper {
    private static final String TAG = "Doubletimezoneclock.WidgetSizeHelper";
    private static final String KEY_ELEMENT_SIZE = "deform_icons_size_explore";

    /**
     * state: 0 normal, 1 small, anything else (-1: none picked) changes nothing. The setting holds
     * 1 for normal and 0 for small (LauncherStateInfo.isElementSizeSmall).
     */
    public static void applyState(Context context, int state) {
        int value;
        if (state == 0) {
            value = 1;
        } else if (state == 1) {
            value = 0;
        } else {
            Logger.logDebug(TAG, "applyState, no state picked: " + state);
            // The current setting is left as it is.
            return;
        }
        // Writing a System setting needs WRITE_SETTINGS. Without it putInt throws
        // SecurityException. Observers of the key see the new value once it is written.
        Settings.System.putInt(context.getContentResolver(), KEY_ELEMENT_SIZE, value);
        Logger.logDebug(TAG, "applyState " + state + " -> " + KEY_ELEMENT_SIZE + " = " + value);
    }
}
