/*
 * Backs a home-screen clock-weather widget. The platform calls its lifecycle hooks and broadcasts,
 * and every path that changes widgets ends in updateWidgets, which hands the id list to the
 * ClockWeatherModel singleton. Recoloring arrives as a com.widget.color.changed broadcast carrying
 * a map from widget id to color. recolorWidget keeps only the entries for this provider's live
 * widgets and records them in one of two static SparseArrays and in the matching SharedPreferences
 * store: blackFlags and the base store without shadow support, colors and the plus store with it.
 * loadColors rebuilds both arrays from the stores, and deletion or disabling removes the stored
 * entries.
 */
package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.FrameLayout;

import app.clock.widget.Logger;
import app.clock.widget.WidgetProviderStatus;
import app.clock.widget.ClockStatus;
import recolor.RecolorConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class DoubleTimezoneClockWidgetProviderClockWeatherForVos extends AppWidgetProvider {
    /**
     * Maps each widget id to whether its last non-shadow recolor was exactly "black". It is static
     * so it lasts across the receiver instances created for each broadcast, and it is read through
     * getBlackFlags.
     */
    static final SparseArray<Boolean> blackFlags = new SparseArray<>();
    /**
     * Maps each widget id to the raw color string from its last shadow-supporting recolor;
     * recolorWidget and loadColors fill it.
     */
    static final SparseArray<String> colors = new SparseArray<>();
    /**
     * Fixed component returned by getComponentName; recolorWidget instead builds its component
     * from getClass().
     */
    private static final ComponentName componentName = new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderClockWeatherForVos");
    private final FrameLayout frameLayout = null;

    /**
     * Wipes both color stores entirely and is called from onDisabled. commit writes synchronously
     * and its boolean result is ignored. The in-memory arrays are left unchanged.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("colorPreference_for_vos_clock_weather", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        SharedPreferences spPlus = context.getSharedPreferences("colorPreference_for_vos_clock_weather_plus", 0);
        SharedPreferences.Editor editorPlus = spPlus.edit();
        editorPlus.clear();
        editorPlus.commit();
    }

    /**
     * Logs each id and color held in colors for recolor debugging; blackFlags is not logged.
     */
    private void dumpColors() {
        if (colors != null) {
            Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "dumpColors,sIsBlackUIArrayPlus start...");
            for (int i = 0; i < colors.size(); i++) {
                Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "dumpColors,sIsBlackUIArrayPlus:<" + colors.keyAt(i) + "," + colors.valueAt(i) + ">");
            }
            Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "dumpColors,sIsBlackUIArrayPlus end...");
            return;
        }
        Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "dumpColors,sIsBlackUIArrayPlus == null");
    }

    public static ComponentName getComponentName() {
        return componentName;
    }

    public static SparseArray<Boolean> getBlackFlags() {
        return blackFlags;
    }

    public static SparseArray<String> getColors() {
        return colors;
    }

    /**
     * Rebuilds the in-memory arrays from the two stores. Each key is a widget id written with
     * String.valueOf, so Integer.parseInt turns "42" back into 42; a key that is not a decimal
     * integer throws NumberFormatException. Entries are only added or overwritten, so ids absent
     * from the stores keep whatever the arrays already hold.
     */
    public static void loadColors(Context context) {
        SharedPreferences sp = context.getSharedPreferences("colorPreference_for_vos_clock_weather", 0);
        Map<String, ?> allColors = sp.getAll();
        for (String wgID : allColors.keySet()) {
            // A stored value of "black" gives true; any other value gives false.
            boolean isBlack = "black".equals(allColors.get(wgID));
            blackFlags.put(Integer.parseInt(wgID), isBlack);
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "sIsBlackUIArray.length = " + (blackFlags == null ? "0" : Integer.valueOf(blackFlags.size())));
        SharedPreferences spPlus = context.getSharedPreferences("colorPreference_for_vos_clock_weather_plus", 0);
        Map<String, ?> allColorsPlus = spPlus.getAll();
        for (String wgID2 : allColorsPlus.keySet()) {
            // The cast requires plus-store values to be strings, which savePlusPreferences writes
            // with putString.
            colors.put(Integer.parseInt(wgID2), (String) allColorsPlus.get(wgID2));
        }
    }

    /**
     * Acts only on the com.widget.color.changed broadcast. The is_recolor_support_shadow extra
     * picks which extra is read and which array and store are written, and it is passed to
     * RecolorConfig first. The incoming map is intersected with this provider's live ids. For
     * example, live ids [5, 9] and a map {9: "white", 12: "black"} keep only 9, store it, and
     * update only [9].
     */
    private void recolorWidget(Context context, Intent intent) {
        if (!"com.widget.color.changed".equals(intent.getAction())) {
            return;
        }
        // Widget ids are looked up for the runtime class, which for this class matches
        // componentName.
        ComponentName cn = new ComponentName(context, getClass());
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        int[] gids = gm.getAppWidgetIds(cn);
        boolean isSupportShadow = intent.getBooleanExtra("is_recolor_support_shadow", false);
        RecolorConfig.setSupportShadow(context, isSupportShadow);
        HashMap<Integer, String> colorsMap = null;
        HashMap<Integer, String> colorsMapPlus = null;
        // An extra that is not a HashMap makes the cast in getColorsExtra throw. Catching it here
        // ends handling before any array or store changes.
        try {
            if (isSupportShadow) {
                colorsMapPlus = getColorsExtra(intent, "colors_support_shadow");
            } else {
                colorsMap = getColorsExtra(intent, "colors");
            }
        } catch (Exception e) {
            Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "recolorWidget,colors hashMap illegal,exception = " + e.getMessage());
            return;
        }
        if (isSupportShadow) {
            // A missing map ends handling; by this point only the RecolorConfig call has taken
            // effect.
            if (colorsMapPlus == null) {
                Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "colorChangeToMapPlus == null,return");
                return;
            }
            HashMap<Integer, String> colorMapIntersection = new HashMap<>();
            ArrayList<Integer> remapGids = new ArrayList<>();
            for (int i = 0; i < gids.length; i++) {
                int gid = gids[i];
                // Null and empty colors are skipped, so those ids keep their previous color and
                // get no update.
                if (colorsMapPlus.containsKey(Integer.valueOf(gid)) && colorsMapPlus.get(Integer.valueOf(gid)) != null) {
                    String color = colorsMapPlus.get(Integer.valueOf(gid));
                    if (!TextUtils.isEmpty(color)) {
                        colors.put(gid, color);
                        colorMapIntersection.put(Integer.valueOf(gid), color);
                        remapGids.add(Integer.valueOf(gid));
                    }
                }
            }
            // Persists only the kept entries; stored ids not in this broadcast keep their old
            // values.
            savePlusPreferences(context, colorMapIntersection);
            // Copies the boxed list into the int[] that updateWidgets takes; an empty array is
            // still passed on when no id matched.
            int[] uids = new int[remapGids.size()];
            for (int i2 = 0; i2 < remapGids.size(); i2++) {
                uids[i2] = remapGids.get(i2).intValue();
            }
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "doubletimezone ids is " + Arrays.toString(gids) + " recolor ids is " + colorsMapPlus + "recolor doubletimezone ids is " + Arrays.toString(uids));
            updateWidgets(context, uids);
        } else {
            if (colorsMap == null) {
                return;
            }
            HashMap<Integer, String> colorMapIntersection2 = new HashMap<>();
            ArrayList<Integer> remapGids2 = new ArrayList<>();
            for (int i3 = 0; i3 < gids.length; i3++) {
                int gid2 = gids[i3];
                if (colorsMap.containsKey(Integer.valueOf(gid2)) && colorsMap.get(Integer.valueOf(gid2)) != null) {
                    String color2 = colorsMap.get(Integer.valueOf(gid2));
                    // Unlike the shadow path, an empty string passes here: it is stored and yields
                    // false in blackFlags.
                    if (color2 != null) {
                        // Example: {5: "black", 9: "white"} sets blackFlags 5 to true and 9 to
                        // false, and both raw strings go to the base store.
                        boolean isBlack = "black".equals(color2);
                        blackFlags.put(gid2, isBlack);
                        colorMapIntersection2.put(Integer.valueOf(gid2), color2);
                        remapGids2.add(Integer.valueOf(gid2));
                    }
                }
            }
            savePreferences(context, colorMapIntersection2);
            int[] uids2 = new int[remapGids2.size()];
            for (int i4 = 0; i4 < remapGids2.size(); i4++) {
                uids2[i4] = remapGids2.get(i4).intValue();
            }
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "doubletimezone ids is " + Arrays.toString(gids) + " recolor ids is " + colorsMap + "recolor doubletimezone ids is " + Arrays.toString(uids2));
            updateWidgets(context, uids2);
        }
        // Runs after either path completes, but not after any early return.
        dumpColors();
    }

    /**
     * On API 33 (TIRAMISU) and later, the typed getSerializableExtra overload checks the HashMap
     * class; earlier versions cast the untyped result. Neither checks the key or value types
     * inside the map, so only Integer keys can match the lookups in recolorWidget.
     */
    private static HashMap<Integer, String> getColorsExtra(Intent intent, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(name, HashMap.class);
        }
        return (HashMap) intent.getSerializableExtra(name);
    }

    /**
     * Drops the given ids from both stores and is called from onDeleted. Null input only logs. The
     * in-memory arrays keep their entries for these ids.
     */
    public static void removePreferences(Context context, int[] removeKeys) {
        if (context != null && removeKeys != null) {
            SharedPreferences sp = context.getSharedPreferences("colorPreference_for_vos_clock_weather", 0);
            SharedPreferences.Editor editor = sp.edit();
            for (int removeKey : removeKeys) {
                editor.remove(String.valueOf(removeKey));
            }
            editor.commit();
            SharedPreferences spPlus = context.getSharedPreferences("colorPreference_for_vos_clock_weather_plus", 0);
            SharedPreferences.Editor editorPlus = spPlus.edit();
            for (int removeKey2 : removeKeys) {
                editorPlus.remove(String.valueOf(removeKey2));
            }
            editorPlus.commit();
            return;
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "removePreferences,illeagel input,context == null || removeKeys == null!");
    }

    /**
     * Writes each id-to-color entry into the base store under the decimal id string, the format
     * loadColors parses back. Existing keys are overwritten and other keys are kept. Null input
     * only logs.
     */
    public static void savePreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context != null && colorMap != null) {
            SharedPreferences sp = context.getSharedPreferences("colorPreference_for_vos_clock_weather", 0);
            SharedPreferences.Editor editor = sp.edit();
            for (Integer num : colorMap.keySet()) {
                int gid = num.intValue();
                editor.putString(String.valueOf(gid), colorMap.get(Integer.valueOf(gid)));
            }
            editor.commit();
            return;
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "savePreferences,illeagel input,context == null || colorMap == null!");
    }

    /**
     * Same as savePreferences, but writes to the plus store used by the shadow path.
     */
    public static void savePlusPreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context != null && colorMap != null) {
            SharedPreferences sp = context.getSharedPreferences("colorPreference_for_vos_clock_weather_plus", 0);
            SharedPreferences.Editor editor = sp.edit();
            for (Integer num : colorMap.keySet()) {
                int gid = num.intValue();
                editor.putString(String.valueOf(gid), colorMap.get(Integer.valueOf(gid)));
            }
            editor.commit();
            return;
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "savePreferences,illeagel input,context == null || colorMap == null!");
    }

    /**
     * Hands the ids to ClockWeatherModel in an intent with an empty action, providerFrom set to 13
     * and the ids under updateAppWidgetIds; an empty id array is still posted.
     */
    public static void updateWidgets(Context context, int[] appWidgetIds) {
        Intent intent = new Intent();
        intent.setAction("");
        intent.putExtra("providerFrom", 13);
        intent.putExtra("updateAppWidgetIds", appWidgetIds);
        ClockWeatherModel.getInstance(context).postWidgetUpdate(intent);
    }

    /**
     * A resize or other option change redraws only the affected widget through
     * postUpdateAppWidget.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        ClockWeatherModel.getInstance(context).postUpdateAppWidget(appWidgetId);
    }

    /**
     * Logs each deleted id, then removes it from both stores.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onDeleted appWidgetIds =");
        for (int element : appWidgetIds) {
            Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", element + ";");
        }
        removePreferences(context, appWidgetIds);
    }

    /**
     * Runs when this provider's last widget is removed. The status becomes -1, the shared model is
     * released only if WidgetProviderStatus reports no provider alive, and both stores are wiped.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onDisabled");
        ClockStatus.setStatus(context, -1);
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        clearPreferences(context);
    }

    /**
     * Sets status 0 and calls ClockWeatherModel.getInstance with its result ignored, so the call
     * matters only for what getInstance itself does.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onEnabled");
        ClockStatus.setStatus(context, 0);
        ClockWeatherModel.getInstance(context);
    }

    /**
     * super.onReceive first dispatches the standard widget actions to the hooks here.
     * recolorWidget then sees every broadcast and returns early for all but the recolor action.
     */
    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onReceive : action = " + action);
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onReceive : action = " + action);
        Logger.logDevDebug("tjk5", "onReceive : action = " + action);
        recolorWidget(context, intent);
    }

    /**
     * Logs the ids the platform asks to refresh, then forwards them to updateWidgets.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", "onUpdate appWidgetIds =");
        for (int element : appWidgetIds) {
            Logger.logDebug("DoubleTimezoneClockWidgetProviderClockWeatherForVos", element + ";");
        }
        updateWidgets(context, appWidgetIds);
    }
}
