/*
 * Keeps a mode and two WeatherInfo snapshots in a process-wide singleton and turns them into
 * ClockInfoHolder JSON on a background executor. Callers set state through setMode and
 * setWeatherInfo, then call writeClockInfo. That task compares the new JSON with the copy kept in
 * TimezoneStorage. Only when the copy is missing or differs does it store the new JSON and
 * broadcast it to one fixed package. hasOtherWidgets adds a "yes"/"no" flag by checking for
 * widgets of the configured providers that this app's host does not own.
 */
package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetHost;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.widgetconfig.WidgetConfig;
import com.vivo.doubletimezoneclock.widgetconfig.WidgetConfigManager;

import app.clock.widget.BackgroundExecutor;
import app.clock.widget.CommonUtils;
import app.clock.widget.JsonUtils;
import app.clock.widget.Logger;
import app.clock.widget.SystemManagers;
import app.clock.widget.TimezoneStorage;
import app.weather.WeatherInfo;

import java.util.List;

public class NightpearlDataManager {
    private static final String TAG = "DoubleTimezoneClock.NightpearlDataManager";
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile NightpearlDataManager instance;
    private Context context;
    private WeatherInfo locationWeatherInfo;
    private WeatherInfo selectionWeatherInfo;
    /**
     * Raw value from setMode; getModeCode folds it down before it is written out.
     */
    private int mode;

    /**
     * Starts with empty WeatherInfo objects, so buildClockInfoHolder's null check already passes
     * before setWeatherInfo is first called.
     */
    public NightpearlDataManager(Context context) {
        this.locationWeatherInfo = new WeatherInfo();
        this.selectionWeatherInfo = new WeatherInfo();
        this.mode = 0;
        this.context = context;
    }

    /**
     * Returns "yes" as soon as one widget id of any configured provider is missing from this
     * host's own ids. It returns "no" otherwise, or when an input is null. Example: the host owns
     * {5, 7} and a provider has {5, 9}; 9 is not owned, so the result is "yes".
     */
    public static String hasOtherWidgets(Context context) {
        int[] selfAppwidgetIds = new AppWidgetHost(context, WidgetConfigManager.getHostId()).getAppWidgetIds();
        List<WidgetConfig> widgetConfigInfoList = CommonUtils.getWidgetConfigList(context, "doubletimezoneclock");
        if (context == null || selfAppwidgetIds == null || widgetConfigInfoList == null) {
            Logger.logDevDebug(TAG, "mContext or selfAppwidgetIds or widgetConfigInfoList is null,so return no!");
            return "no";
        } else {
            // Walks the config list from last to first; any single match returns, so the order
            // does not change the result.
            for (int i = widgetConfigInfoList.size() - 1; i >= 0; --i) {
                int[] allAppwidgetIds = SystemManagers.getAppWidgetManager().getAppWidgetIds(widgetConfigInfoList.get(i).getProvider());

                for (int id : allAppwidgetIds) {
                    if (!CommonUtils.containsInt(selfAppwidgetIds, id)) {
                        return "yes";
                    }
                }
            }

            return "no";
        }
    }

    /**
     * Lazily builds the one instance from the application context rather than the context passed
     * in; later calls ignore their argument.
     */
    public static NightpearlDataManager getInstance(Context context) {
        if (instance == null) {
            synchronized (NightpearlDataManager.class) {
                if (instance == null) {
                    instance = new NightpearlDataManager(context.getApplicationContext());
                }
            }
        }

        return instance;
    }

    /**
     * Modes 1 and 3 give code 1, mode 2 gives code 2, and every other value, including 0 and
     * negatives, gives 0.
     */
    private int getModeCode() {
        int modeCode = 0;
        switch (this.mode) {
            case 1:
            case 3:
                modeCode = 1;
                break;
            case 2:
                modeCode = 2;
        }

        return modeCode;
    }

    /**
     * Sends a broadcast limited by setPackage to one receiver package, carrying the JSON in a
     * single string extra; nothing is sent when context is null.
     */
    private void sendToNightpearl(String information) {
        if (this.context == null) {
            Logger.logDebug(TAG, "context is null, so return!");
        } else {
            Logger.logDevDebug(TAG, "send data to Nightpearl :" + information);
            Intent intent = new Intent();
            intent.setAction("com.vivo.doubletimezoneclock.action.fornightpearl.information.update");
            intent.setPackage("com.vivo.nightpearl");
            intent.putExtra("com.vivo.doubletimezoneclock.fornightpearl.information", information);
            this.context.sendBroadcast(intent);
            Logger.logDevDebug(TAG, "sendBroadcastToNightpearl . . .");
        }

    }

    /**
     * Returns null when context or either weather field is null. The launcher flag is recomputed
     * through hasOtherWidgets on every call, so each build queries the widget host and manager
     * again.
     */
    public ClockInfoHolder buildClockInfoHolder(Context context) {
        if (context != null && this.locationWeatherInfo != null && this.selectionWeatherInfo != null) {
            ClockInfoHolder clockInfoHolder = new ClockInfoHolder();
            clockInfoHolder.setClockInfo(new ClockInfoHolder.ClockInfo(hasOtherWidgets(context), getModeCode(), this.locationWeatherInfo.getAreaId(), this.locationWeatherInfo.getTimezoneId(), this.locationWeatherInfo.getCity(), this.selectionWeatherInfo.getAreaId(), this.selectionWeatherInfo.getTimezoneId(), this.selectionWeatherInfo.getCity()));
            return clockInfoHolder;
        } else {
            Logger.logDevDebug(TAG, "mContext or mLocationWeatherInfo or mSelectionWeatherInfo is null, so return!");
            return null;
        }
    }

    /**
     * The work runs on BackgroundExecutor, so the widget queries, storage access and broadcast
     * happen after this method returns; from only appears in the log line.
     */
    public void writeClockInfo(final String from) {
        BackgroundExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                Logger.logDevDebug(NightpearlDataManager.TAG, "start setDoubletimezoneclockInfo . . . from " + from);
                if (NightpearlDataManager.this.context == null) {
                    Logger.logDebug(NightpearlDataManager.TAG, "context is null, so return!");
                } else {
                    ClockInfoHolder clockInfoHolder = NightpearlDataManager.this.buildClockInfoHolder(NightpearlDataManager.this.context);
                    if (clockInfoHolder == null) {
                        Logger.logDebug(NightpearlDataManager.TAG, "doubletimezoneclockInfoBean is null, so return!");
                        return;
                    }

                    // The stored string is the last JSON written; the exact string comparison
                    // below treats any difference in values or serialized form as an update.
                    String oldInformation = TimezoneStorage.getDoubleTimezoneClockInfo(NightpearlDataManager.this.context);
                    String newInformation = JsonUtils.toJson(clockInfoHolder);
                    Logger.logDevDebug(NightpearlDataManager.TAG, "new doubletimezoneclockInfo :" + newInformation);
                    // With no stored copy, it writes and broadcasts unconditionally.
                    if (TextUtils.isEmpty(oldInformation)) {
                        TimezoneStorage.setDoubleTimezoneClockInfo(NightpearlDataManager.this.context, newInformation);
                        Logger.logDevDebug(NightpearlDataManager.TAG, "first write in setting, the data is :" + newInformation);
                    } else {
                        Logger.logDevDebug(NightpearlDataManager.TAG, "old doubletimezoneclockInfo :" + oldInformation);
                        // Identical JSON returns before storing or broadcasting, so repeated calls
                        // with unchanged state send nothing.
                        if (TextUtils.equals(oldInformation, newInformation)) {
                            Logger.logDebug(NightpearlDataManager.TAG, "data not updated, so return!");
                            return;
                        }

                        TimezoneStorage.setDoubleTimezoneClockInfo(NightpearlDataManager.this.context, newInformation);
                        Logger.logDevDebug(NightpearlDataManager.TAG, "data updated, so we  write in setting :" + newInformation);
                    }

                    // Reached from both write branches, so each broadcast comes right after the
                    // same JSON has been stored.
                    NightpearlDataManager.this.sendToNightpearl(newInformation);
                    Logger.logDevDebug(NightpearlDataManager.TAG, "end setDoubletimezoneclockInfo . . .");
                }
            }
        });
    }

    /**
     * Not validated; any value other than 1, 2 or 3 is written out as code 0.
     */
    public void setMode(int value) {
        this.mode = value;
    }

    /**
     * The guard tests the arguments, so null arguments are ignored and the current fields are
     * kept.
     */
    public void setWeatherInfo(WeatherInfo locationWeatherInfo, WeatherInfo selectionWeatherInfo) {
        // Both arguments must be non-null; if either is null, the other valid one is dropped too.
        if (locationWeatherInfo == null || selectionWeatherInfo == null) {
            Logger.logDevDebug(TAG, "mLocationWeatherInfo or mSelectionWeatherInfo is null, so return!");
            return;
        }

        this.locationWeatherInfo = locationWeatherInfo;
        this.selectionWeatherInfo = selectionWeatherInfo;
    }
}
