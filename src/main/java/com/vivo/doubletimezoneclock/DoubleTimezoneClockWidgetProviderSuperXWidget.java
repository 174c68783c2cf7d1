/*
 * Backs a home-screen clock widget whose changes all end in updateWidgets, which hands id lists to
 * the ClockWeatherModel singleton. A com.widget.color.changed broadcast carries a map from widget
 * id to color. recolorWidget keeps only the entries for this provider's live widgets and records
 * them in blackFlags or colors, together with the matching SharedPreferences store. The lifecycle
 * hooks keep the in-memory arrays in step with the stores: deletion removes ids from both, and
 * disabling empties both. After enable, update, delete and disable,
 * NightpearlDataManager.writeClockInfo is called with the event name.
 */
package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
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

public class DoubleTimezoneClockWidgetProviderSuperXWidget extends AppWidgetProvider {

    /**
     * Maps each widget id to whether its last non-shadow recolor was exactly "black". It is static
     * so it survives across receiver instances, and it is exposed through getBlackFlags.
     */
    static final SparseArray<Boolean> blackFlags = new SparseArray<>();
    /**
     * Maps each widget id to the raw color string from shadow-supporting recolors; it is exposed
     * through getColors.
     */
    static final SparseArray<String> colors = new SparseArray<>();

    private static final ComponentName componentName = new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget");

    private final FrameLayout frameLayout = null;

    /**
     * Wipes both color stores; onDisabled calls it after clearing the arrays. commit is
     * synchronous and its result is ignored.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences("colorPreference_superx_widget", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        SharedPreferences spPlus = context.getSharedPreferences("colorPreference_superx_widget_plus", 0);
        SharedPreferences.Editor editorPlus = spPlus.edit();
        editorPlus.clear();
        editorPlus.commit();
    }

    /**
     * Logs every id and color in colors for recolor debugging; blackFlags is not included.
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

    /**
     * This provider's component, as the launcher's add-widget broadcast names it.
     */
    public static ComponentName getWidgetComponent() {
        return componentName;
    }

    public static SparseArray<Boolean> getBlackFlags() {
        return blackFlags;
    }

    public static SparseArray<String> getColors() {
        return colors;
    }

    /**
     * Acts only on com.widget.color.changed. The is_recolor_support_shadow extra selects which
     * extra to read and which array and store to write, and it is stored in RecolorConfig before
     * the extra is read. Only ids that are both live for this provider and present in the map are
     * recolored. For live ids [3, 7] and a map {7: "white", 8: "black"}, only 7 is saved and
     * updated.
     */
    private void recolorWidget(Context context, Intent intent) {
        // Assigned inside the filter conditions below, so it holds the color of the id that
        // passed.
        String color;
        if (!"com.widget.color.changed".equals(intent.getAction())) {
            return;
        }
        ComponentName cn = new ComponentName(context, getClass());
        AppWidgetManager gm = AppWidgetManager.getInstance(context);
        int[] gids = gm.getAppWidgetIds(cn);
        boolean isSupportShadow = intent.getBooleanExtra("is_recolor_support_shadow", false);
        RecolorConfig.setSupportShadow(context, isSupportShadow);
        HashMap<Integer, String> colorsMap = null;
        HashMap<Integer, String> colorsMapPlus = null;
        // A failed cast of the extra ends handling here, with no array or store changed.
        try {
            if (isSupportShadow) {
                colorsMapPlus = getColorsExtra(intent, "colors_support_shadow");
            } else {
                colorsMap = getColorsExtra(intent, "colors");
            }
        } catch (Exception e) {
            Logger.logDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "recolorWidget,colors hashMap illegal,exception = " + e.getMessage());
            return;
        }
        if (isSupportShadow) {
            if (colorsMapPlus == null) {
                Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "colorChangeToMapPlus == null,return");
                return;
            }
            HashMap<Integer, String> colorMapIntersection = new HashMap<>();
            ArrayList<Integer> remapGids = new ArrayList<>();
            for (int i = 0; i < gids.length; i++) {
                int gid = gids[i];
                // Null and empty colors fail the filter, so those ids keep their previous color
                // and get no update.
                if (colorsMapPlus.containsKey(Integer.valueOf(gid)) && colorsMapPlus.get(Integer.valueOf(gid)) != null && (color = colorsMapPlus.get(Integer.valueOf(gid))) != null && !TextUtils.isEmpty(color)) {
                    colors.put(gid, color);
                    colorMapIntersection.put(Integer.valueOf(gid), color);
                    remapGids.add(Integer.valueOf(gid));
                }
            }
            // Only the kept entries are written; other stored ids are untouched.
            savePlusPreferences(context, colorMapIntersection);
            // Converts the kept ids to the int[] that updateWidgets takes; an empty array is still
            // sent when none matched.
            int[] uids = new int[remapGids.size()];
            for (int i3 = 0; i3 < remapGids.size(); i3++) {
                uids[i3] = remapGids.get(i3).intValue();
            }
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "doubletimezone ids is " + Arrays.toString(gids) + " recolor ids is " + colorsMapPlus + "recolor doubletimezone ids is " + Arrays.toString(uids));
            updateWidgets(context, uids);
        } else {
            if (colorsMap == null) {
                return;
            }
            HashMap<Integer, String> colorMapIntersection2 = new HashMap<>();
            ArrayList<Integer> remapGids2 = new ArrayList<>();
            for (int i4 = 0; i4 < gids.length; i4++) {
                int gid2 = gids[i4];
                // Only null is filtered on this path, so an empty string is stored and maps to
                // false.
                if (colorsMap.containsKey(Integer.valueOf(gid2)) && colorsMap.get(Integer.valueOf(gid2)) != null && (color = colorsMap.get(Integer.valueOf(gid2))) != null) {
                    // Example: "black" for id 3 stores true, while any other string, such as
                    // "white", stores false.
                    boolean isBlack = "black".equals(color);
                    blackFlags.put(gid2, isBlack);
                    colorMapIntersection2.put(Integer.valueOf(gid2), color);
                    remapGids2.add(Integer.valueOf(gid2));
                }
            }
            savePreferences(context, colorMapIntersection2);
            int[] uids2 = new int[remapGids2.size()];
            for (int i5 = 0; i5 < remapGids2.size(); i5++) {
                uids2[i5] = remapGids2.get(i5).intValue();
            }
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "doubletimezone ids is " + Arrays.toString(gids) + " recolor ids is " + colorsMap + "recolor doubletimezone ids is " + Arrays.toString(uids2));
            updateWidgets(context, uids2);
        }
        // Reached after either path finishes, not after an early return.
        dumpColors();
    }

    /**
     * On API 33 (TIRAMISU) and above, the typed overload checks the HashMap class; below it, the
     * cast does. The map's contents are not type-checked, so only Integer keys can match the
     * lookups in recolorWidget.
     */
    private static HashMap<Integer, String> getColorsExtra(Intent intent, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getSerializableExtra(name, HashMap.class);
        }
        return (HashMap) intent.getSerializableExtra(name);
    }

    /**
     * Removes the given ids from both stores; null input only logs. onDeleted clears the arrays
     * itself before calling this.
     */
    public static void removePreferences(Context context, int[] removeKeys) {
        if (context != null && removeKeys != null) {
            SharedPreferences sp = context.getSharedPreferences("colorPreference_superx_widget", 0);
            SharedPreferences.Editor editor = sp.edit();
            for (int removeKey : removeKeys) {
                editor.remove(String.valueOf(removeKey));
            }
            editor.commit();
            SharedPreferences spPlus = context.getSharedPreferences("colorPreference_superx_widget_plus", 0);
            SharedPreferences.Editor editorPlus = spPlus.edit();
            for (int removeKey2 : removeKeys) {
                editorPlus.remove(String.valueOf(removeKey2));
            }
            editorPlus.commit();
            return;
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "removePreferences,illeagel input,context == null || removeKeys == null!");
    }

    /**
     * Writes each entry to the base store under the decimal id string, overwriting existing keys
     * and keeping others. Null input only logs.
     */
    public static void savePreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context != null && colorMap != null) {
            SharedPreferences sp = context.getSharedPreferences("colorPreference_superx_widget", 0);
            SharedPreferences.Editor editor = sp.edit();
            for (Integer num : colorMap.keySet()) {
                int gid = num.intValue();
                editor.putString(String.valueOf(gid), colorMap.get(Integer.valueOf(gid)));
            }
            editor.commit();
            return;
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "savePreferences,illeagel input,context == null || colorMap == null!");
    }

    /**
     * Same as savePreferences, but targets the plus store used by the shadow path.
     */
    public static void savePlusPreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context != null && colorMap != null) {
            SharedPreferences sp = context.getSharedPreferences("colorPreference_superx_widget_plus", 0);
            SharedPreferences.Editor editor = sp.edit();
            for (Integer num : colorMap.keySet()) {
                int gid = num.intValue();
                editor.putString(String.valueOf(gid), colorMap.get(Integer.valueOf(gid)));
            }
            editor.commit();
            return;
        }
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "savePreferences,illeagel input,context == null || colorMap == null!");
    }

    /**
     * Posts the ids to ClockWeatherModel in an intent with an empty action, providerFrom set to 14
     * and the ids under updateAppWidgetIds; an empty id array is still posted.
     */
    public static void updateWidgets(Context context, int[] appWidgetIds) {
        Intent intent = new Intent();
        intent.setAction("");
        intent.putExtra("providerFrom", 14);
        intent.putExtra("updateAppWidgetIds", appWidgetIds);
        ClockWeatherModel.getInstance(context).postWidgetUpdate(intent);
    }

    /**
     * Drops each deleted id from both arrays and both stores, then records the event through
     * NightpearlDataManager.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "onDeleted appWidgetIds =");
        for (int appWid : appWidgetIds) {
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", appWid + ";");
            blackFlags.remove(appWid);
            colors.remove(appWid);
        }
        removePreferences(context, appWidgetIds);
        NightpearlDataManager.getInstance(context).writeClockInfo("onDeleted");
    }

    /**
     * Runs when this provider's last widget goes away. The status becomes -1, and the model is
     * released only if no provider at all remains alive. Then the arrays and stores are emptied
     * before the event is recorded.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "onDisabled");
        ClockStatus.setStatus(context, -1);
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        blackFlags.clear();
        colors.clear();
        clearPreferences(context);
        NightpearlDataManager.getInstance(context).writeClockInfo("onDisabled");
    }

    /**
     * Sets status 0 and calls ClockWeatherModel.getInstance with its result ignored, so only that
     * call's own effects matter; then it records the event.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "onEnabled");
        ClockStatus.setStatus(context, 0);
        ClockWeatherModel.getInstance(context);
        NightpearlDataManager.getInstance(context).writeClockInfo("onEnabled");
    }

    /**
     * super.onReceive dispatches the standard widget actions to the hooks here. recolorWidget then
     * returns early for every action except the recolor one.
     */
    @Override // android.appwidget.AppWidgetProvider, android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        Logger.logDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "onReceive : action = " + action);
        recolorWidget(context, intent);
    }

    /**
     * Logs the ids, asks the model to redraw them and records the update.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", "onUpdate appWidgetIds =");
        for (int appWid : appWidgetIds) {
            Logger.logDevDebug("DoubleTimezoneClockWidgetProviderSuperXWidget", appWid + ";");
        }
        updateWidgets(context, appWidgetIds);
        NightpearlDataManager.getInstance(context).writeClockInfo("onUpdate");
    }
}
