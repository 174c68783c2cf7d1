/*
 * Runs once per process start. It stores the application context in a static field for
 * getAppContext, initialises SystemManagers with it and creates the ClockWeatherModel singleton.
 * The elapsed-realtime cost of these steps is logged.
 */
package com.vivo.doubletimezoneclock;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;

import app.clock.widget.Logger;
import app.clock.widget.SystemManagers;

public class DoubleTimezoneClockApplication extends Application {

    private static Context context;
    @Override
    public void onCreate() {
        super.onCreate();
        long applicationStartTime = SystemClock.elapsedRealtime();
        Logger.logDebug("DoubleTimezoneClockApplication", "onCreate...Application" + " startTime = " + applicationStartTime);

        context = getApplicationContext();
        SystemManagers.initManagers(context);

        ClockWeatherModel.getInstance(getApplicationContext());

        long applicationEndTime = SystemClock.elapsedRealtime();
        long spendTime = applicationEndTime - applicationStartTime;

        Logger.logDebug("DoubleTimezoneClockApplication", "onCreate...Application"+" end spendTime = " + " " + spendTime);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static Context getAppContext(){
        return context;
    }
}
