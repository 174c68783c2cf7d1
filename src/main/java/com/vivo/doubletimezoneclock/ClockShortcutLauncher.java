package com.vivo.doubletimezoneclock;

import android.content.Context;
import android.content.Intent;
import android.provider.AlarmClock;

import app.clock.widget.CommonUtils;

/**
 * Opens whatever clock or calendar app the device has, for when the widget's own targets (the
 * BBK clock, the BBK calendar) are not installed.
 */
public class ClockShortcutLauncher {
    private final Context mContext;

    private ClockShortcutLauncher(Context context) {
        mContext = context;
    }

    public static ClockShortcutLauncher from(Context context) {
        return new ClockShortcutLauncher(context);
    }

    public boolean launchClock() {
        Intent intent = new Intent(AlarmClock.ACTION_SHOW_ALARMS);
        // NEW_TASK is needed because the context need not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return CommonUtils.startActivitySafely(mContext, intent);
    }

    public boolean launchCalendar() {
        // A selector intent lets the system pick any app in the calendar category.
        Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_CALENDAR);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return CommonUtils.startActivitySafely(mContext, intent);
    }
}
