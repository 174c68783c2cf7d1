/*
 * Keeps per-widget recolor state for this weather widget and asks the clock service to redraw when
 * that state changes. A "com.widget.color.changed" broadcast carries a map from widget id to
 * color. Entries for ids bound to this provider go into one of two static SparseArrays and the
 * matching SharedPreferences file, then sendForceUpdate broadcasts those ids. loadPreferences
 * refills the arrays from both files, onDeleted drops removed ids from memory and storage, and
 * onDisabled clears everything when the last instance of the provider goes.
 */
package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.SparseArray;

import recolor.RecolorConfig;
import app.clock.widget.WidgetProviderStatus;
import app.clock.widget.Logger;
import app.clock.widget.ClockStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SingleWeatherWidgetProviderFor1924SimpleWeather extends AppWidgetProvider {

    private static final String TAG = "SingleWeatherWidgetProviderFor1924SimpleWeather";

    /**
     * Maps a widget id to true when its last plain recolor value was exactly "black". Every caller
     * of getIsBlackUIArray gets this same instance.
     */
    static final SparseArray<Boolean> isBlackUIArray = new SparseArray<>();

    /**
     * Maps a widget id to the raw, non-empty color string from shadow-capable recoloring, mirrored
     * in the "_plus" preferences file.
     */
    static final SparseArray<String> isBlackUIArrayPlus = new SparseArray<>();

    private static final ComponentName widgetComponent = new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.SingleWeatherWidgetProviderFor1924SimpleWeather");

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every action reaches handleColorChanged after the base class dispatch, and it ignores
        // all but the recolor action.
        super.onReceive(context, intent);
        Logger.logDevInfo(TAG, "onReceive : action = " + intent.getAction());
        handleColorChanged(context, intent);
    }

    public static SparseArray<Boolean> getIsBlackUIArray() {
        return isBlackUIArray;
    }

    /**
     * Empties both color preference files but leaves the in-memory arrays alone, so onDisabled
     * clears those separately.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        editor.clear();
        editor.commit();

        preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather_plus", Context.MODE_PRIVATE);
        editor = preferences.edit();

        editor.clear();
        editor.commit();
    }

    private void handleColorChanged(Context context, Intent intent) {
        if ("com.widget.color.changed".equals(intent.getAction())) {
            ComponentName componentName = new ComponentName(context,
                    SingleWeatherWidgetProviderFor1924SimpleWeather.class);
            // Only ids currently bound to this provider are considered, so colors in the map for
            // other widgets are skipped.
            int[] widgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);

            boolean shadowSupport = intent.getBooleanExtra("is_recolor_support_shadow", false);
            // The shadow flag is stored before the map is read, so it is kept even when the extra
            // turns out to be malformed.
            RecolorConfig.setSupportShadow(context, shadowSupport);
            HashMap<Integer, String> colorMap2 = null;
            HashMap<Integer, String> colorMap = null;
            // The unchecked cast throws if the extra is not a HashMap. Any failure here ends
            // handling with nothing saved or redrawn.
            try {
                if (shadowSupport) {
                    colorMap2 = (HashMap<Integer, String>) intent
                            .getSerializableExtra("colors_support_shadow");
                } else {
                    colorMap = (HashMap<Integer, String>) intent.getSerializableExtra("colors");
                }
            } catch (Exception e) {
                Logger.logDevInfo(TAG, "recolorWidget,colors hashMap illegal,exception = " + e.getMessage());
                return;
            }

            // Shadow-capable recoloring keeps the raw style string; plain recoloring only tracks black/white.
            if (shadowSupport) {
                if (colorMap2 == null) {
                    return;
                }
                HashMap<Integer, String> needForceUpdatedMap = new HashMap<Integer, String>();
                ArrayList<Integer> recolorSupportShadowWidgetIds = new ArrayList<>();
                for (int i = 0; i < widgetIds.length; i++) {
                    final int widgetId = widgetIds[i];
                    // Empty strings are skipped in this branch, so such ids keep their previous
                    // value and are not redrawn.
                    if (colorMap2.containsKey(widgetId) && colorMap2.get(widgetId) != null) {
                        String colorValue = colorMap2.get(widgetId);
                        if (!TextUtils.isEmpty(colorValue)) {
                            isBlackUIArrayPlus.put(widgetId, colorValue);
                            needForceUpdatedMap.put(widgetId, colorValue);
                            recolorSupportShadowWidgetIds.add(widgetId);
                        }
                    }
                }
                savePlusPreferences(context, needForceUpdatedMap);
                // Copies the boxed ids into the int array that the force-update broadcast carries.
                int[] recolorSupportShadowAppWidgetIds = new int[recolorSupportShadowWidgetIds.size()];
                for (int k = 0; k < recolorSupportShadowWidgetIds.size(); k++) {
                    recolorSupportShadowAppWidgetIds[k] = recolorSupportShadowWidgetIds.get(k);
                }

                Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(widgetIds) + " recolor ids is " + colorMap
                        + "recolor doubletimezone ids is "
                        + Arrays.toString(recolorSupportShadowAppWidgetIds));
                sendForceUpdate(context, recolorSupportShadowAppWidgetIds);
            } else {
                if (colorMap == null) {
                    return;
                }
                HashMap<Integer, String> needForceUpdatedMap = new HashMap<Integer, String>();
                ArrayList<Integer> doubleClockWidgetIds = new ArrayList<>();
                for (int i = 0; i < widgetIds.length; i++) {
                    final int widgetId = widgetIds[i];
                    // Example: with bound ids [5, 7] and a map {5="black", 7="white", 9="black"},
                    // id 5 becomes true and 7 false, while 9 is ignored. Keys "5" and "7" are
                    // written to preferences, and only [5, 7] are redrawn. Any value other than
                    // "black", even an empty one, counts as false here.
                    if (colorMap.containsKey(widgetId) && colorMap.get(widgetId) != null) {
                        String colorValue = colorMap.get(widgetId);
                        if (colorValue != null) {
                            final boolean isBlackUI = "black".equals(colorValue);
                            isBlackUIArray.put(widgetId, isBlackUI);
                            needForceUpdatedMap.put(widgetId, colorValue);
                            doubleClockWidgetIds.add(widgetId);
                        }
                    }
                }
                savePreferences(context, needForceUpdatedMap);
                int[] doubleTimezoneClockAppWidgetIds = new int[doubleClockWidgetIds.size()];
                for (int i = 0; i < doubleClockWidgetIds.size(); i++) {
                    doubleTimezoneClockAppWidgetIds[i] = doubleClockWidgetIds.get(i);
                }
                Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(widgetIds) + " recolor ids is "
                        + colorMap + "recolor doubletimezone ids is "
                        + Arrays.toString(doubleTimezoneClockAppWidgetIds));
                dumpColors();
                sendForceUpdate(context, doubleTimezoneClockAppWidgetIds);
            }
        }
    }

    /**
     * Writes each entry under the key String.valueOf(id). loadPreferences parses these keys back
     * with Integer.parseInt, so the keys must stay numeric. commit writes synchronously, and its
     * result is not checked.
     */
    public static void savePreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG, "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Integer widgetId : colorMap.keySet()) {
            editor.putString(String.valueOf(widgetId), colorMap.get(widgetId));
        }
        editor.commit();
    }

    /**
     * Removes the ids from both files, because an id may have been saved by either recolor branch.
     */
    public static void removePreferences(Context context, int[] removeKeys) {
        if (context == null || removeKeys == null) {
            Logger.logDebug(TAG, "removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        for (int removeKey : removeKeys) {
            editor.remove(String.valueOf(removeKey));
        }
        editor.commit();

        preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather_plus", Context.MODE_PRIVATE);
        editor = preferences.edit();

        for (int removeKey : removeKeys) {
            editor.remove(String.valueOf(removeKey));
        }
        editor.commit();
    }

    public static SparseArray<String> getIsBlackUIArrayPlus() {
        return isBlackUIArrayPlus;
    }

    /**
     * Merges stored values into the static arrays without clearing them first. The plain file is
     * reduced to the black flag again, while the plus file is copied as strings.
     */
    public static void loadPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather", Context.MODE_PRIVATE);
        Map<String, ?> map = preferences.getAll();

        for (String keyStr : map.keySet()) {
            boolean isBlackUI = "black".equals(map.get(keyStr));
            isBlackUIArray.put(Integer.parseInt(keyStr), isBlackUI);
        }

        preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather_plus", Context.MODE_PRIVATE);
        map = preferences.getAll();

        for (String keyStr : map.keySet()) {
            isBlackUIArrayPlus.put(Integer.parseInt(keyStr), (String) map.get(keyStr));
        }
    }

    /**
     * Works like savePreferences but targets the shadow-capable file, which loadPreferences reads
     * back into isBlackUIArrayPlus.
     */
    public static void savePlusPreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG, "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                "colorPreference_for_1924_simple_weather_plus", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (Integer widgetId : colorMap.keySet()) {
            editor.putString(String.valueOf(widgetId), colorMap.get(widgetId));
        }
        editor.commit();
    }

    // Asks the clock service to redraw the given widgets; 11 identifies this provider as the source.
    public static void sendForceUpdate(Context context, int[] appWidgetIds) {
        Intent intent = new Intent();
        intent.setAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        intent.putExtra("providerFrom", 11);
        // When no ids matched in handleColorChanged, an empty array is still broadcast.
        intent.putExtra("updateAppWidgetIds", appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Logs every entry of isBlackUIArrayPlus as an <id,value> pair, in ascending key order as
     * SparseArray stores them.
     */
    private void dumpColors() {
        if (isBlackUIArrayPlus == null) {
            Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus == null");
        } else {
            Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus start...");
            for (int i = 0; i < isBlackUIArrayPlus.size(); i++) {
                Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus:" + "<" + isBlackUIArrayPlus.keyAt(i) + ","
                        + isBlackUIArrayPlus.valueAt(i) + ">");
            }
            Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus end...");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.logDebug(TAG, "onUpdate appWidgetIds =");
        for (int appWidgetId : appWidgetIds) {
            Logger.logDebug(TAG, appWidgetId + ";");
        }
        // Each update from the host becomes a force-update broadcast for the same ids, and no
        // views are built here.
        sendForceUpdate(context, appWidgetIds);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDebug(TAG, "onDeleted appWidgetIds =");
        for (int appWidgetId : appWidgetIds) {
            Logger.logDebug(TAG, appWidgetId + ";");
            // Both in-memory entries and both stored entries are removed, so loadPreferences
            // cannot bring a deleted id back.
            isBlackUIArray.remove(appWidgetId);
            isBlackUIArrayPlus.remove(appWidgetId);
        }
        removePreferences(context, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDebug(TAG, "onEnabled");
        // Sets the ClockStatus value to 0 and obtains the ClockWeatherModel instance when the
        // first widget of this provider is placed.
        ClockStatus
                .setStatus(context,
                        0);
        ClockWeatherModel.getInstance(context);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDebug(TAG, "onEisabled");
        ClockStatus.setStatus(context, -1);
        // The weather model is released only when WidgetProviderStatus reports no provider alive.
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        // Memory and storage are both cleared, so the next onEnabled starts with no stored colors.
        isBlackUIArray.clear();
        isBlackUIArrayPlus.clear();
        clearPreferences(context);
    }
}
