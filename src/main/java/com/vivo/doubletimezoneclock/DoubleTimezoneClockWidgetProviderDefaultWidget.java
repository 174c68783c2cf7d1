/*
 * Tracks a colour for each instance of this clock widget in one of two modes, chosen by the sender
 * of each "com.widget.color.changed" broadcast. In plain mode it keeps a black/not-black flag in
 * blackStates and stores names in "colorPreference_default_widget_nine_two". In shadow mode it
 * keeps the full colour name in blackStatesPlus and stores it in the "_plus" file. recolorWidget
 * records the mode through RecolorConfig, then filters the chosen map to this provider's ids,
 * updates memory and file, and broadcasts WIDGET_FORCE_UPDATE with providerFrom 8. onDeleted and
 * onDisabled clean both arrays and both files, and restorePreferences reloads both arrays from
 * their files.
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
import android.widget.FrameLayout;

import recolor.RecolorConfig;
import app.clock.widget.WidgetProviderStatus;
import app.clock.widget.Logger;
import app.clock.widget.ClockStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleTimezoneClockWidgetProviderDefaultWidget extends AppWidgetProvider {

    /**
     * colors for light or dark
     */
    final static SparseArray<Boolean> blackStates = new SparseArray<Boolean>();

    /**
     * color name per widget id, used when recolor supports shadow
     */
    final static SparseArray<String> blackStatesPlus = new SparseArray<String>();
    /**
     * Built from the package string and this class name; getComponentName exposes it.
     */
    private static final ComponentName componentName = new ComponentName(
            "com.vivo.doubletimezoneclock", DoubleTimezoneClockWidgetProviderDefaultWidget.class.getName());

    private final FrameLayout frameLayout = null;

    public static ComponentName getComponentName() {
        return componentName;
    }

    /**
     * Wipes both the plain and the shadow files, each with its own editor and commit.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two", Context.MODE_PRIVATE)
                .edit();
        editor.clear();
        editor.commit();
        editor = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two_plus", Context.MODE_PRIVATE)
                .edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Ignores every action except the colour-change one. Only one of the two arrays and files is
     * touched per broadcast, so a widget can hold stale data in the other mode's store.
     */
    private void recolorWidget(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.widget.color.changed".equals(action)) {
            //widget changed color
            ComponentName cn = new ComponentName(context,
                    DoubleTimezoneClockWidgetProviderDefaultWidget.class);
            // Only ids bound to this provider; anything else in the incoming map is ignored.
            int widgetids[] = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(cn);

            // The sender chooses the mode. The flag is stored through RecolorConfig before the
            // payload is checked, so it changes even when the map turns out to be missing.
            boolean isSupportShadow = intent.getBooleanExtra("is_recolor_support_shadow", false);

            RecolorConfig.setSupportShadow(context, isSupportShadow);

            HashMap<Integer /*WidgetId*/, String /*colorChangeTo*/ > colorChangeToMap = null;
            HashMap<Integer /*WidgetId*/, String /*colorChangeTo*/ > colorChangeToMapPlus = null;
            try {
                // Only the extra that matches the mode is read, so a payload sent under the other
                // key is never looked at. The unchecked cast itself cannot throw here.
                if (isSupportShadow) {
                    colorChangeToMapPlus = (HashMap<Integer, String>) intent
                            .getSerializableExtra("colors_support_shadow");
                } else {
                    colorChangeToMap = (HashMap<Integer, String>) intent
                            .getSerializableExtra("colors");
                }
            } catch (Exception e) {
                Logger.logDevInfo(TAG, "recolorWidget,colors hashMap illegal,exception = " + e.getMessage());
                return;
            }

            // In shadow mode a missing map logs and returns, but the shadow flag has already been
            // stored above.
            if (isSupportShadow) {
                if (colorChangeToMapPlus == null) {
                    Logger.logDebug(TAG, "colorChangeToMapPlus == null,return");
                    return;
                }

                HashMap<Integer, String> colorMap = new HashMap<>();
                List<Integer> ids = new ArrayList<Integer>();
                for (int i = 0; i < widgetids.length; i++) {
                    int id = widgetids[i];
                    // Example: widgetids {3, 4} and map {3:"white", 4:""} store
                    // blackStatesPlus[3]="white" and broadcast [3]. Id 4 is skipped because
                    // TextUtils.isEmpty rejects the empty string as well as null.
                    if (colorChangeToMapPlus.containsKey(id) && colorChangeToMapPlus.get(id) != null) {
                        String name = colorChangeToMapPlus.get(id);
                        if (!TextUtils.isEmpty(name)) {
                            blackStatesPlus.put(id, name);
                            colorMap.put(id, name);
                            ids.add(id);
                        }
                    }
                }
                // The file is committed before the broadcast, so it already holds the new names
                // when the broadcast is sent.
                savePreferencesPlus(context, colorMap);
                int[] defaultIds = new int[ids.size()];
                for (int j = 0; j < ids.size(); j++) {
                    defaultIds[j] = ids.get(j).intValue();
                }
                Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(widgetids)
                        + " recolor ids is " + colorChangeToMapPlus
                        + "recolor doubletimezone ids is " + Arrays.toString(defaultIds));
                // An empty array is still broadcast when no id matched.
                sendForceUpdate(context, defaultIds);
            } else {
                // In plain mode a missing map returns silently, without logging.
                if (colorChangeToMap == null) {
                    return ;
                }
                HashMap<Integer, String> colorMap = new HashMap<>();
                List<Integer> ids = new ArrayList<Integer>();
                for (int i = 0; i < widgetids.length; i++) {
                    int id = widgetids[i];
                    if (colorChangeToMap.containsKey(id) && colorChangeToMap.get(id) != null) {
                        String name = colorChangeToMap.get(id);
                        // Unlike shadow mode, an empty name is accepted here and stored with
                        // isBlack false. Example: {4:"black"} sets blackStates[4]=true and writes
                        // "4"->"black" to the plain file.
                        if (name != null) {
                            boolean isBlack = "black".equals(name);
                            blackStates.put(id, isBlack);
                            colorMap.put(id, name);
                            ids.add(id);
                        }
                    }
                }
                savePreferences(context, colorMap);
                int[] defaultIds = new int[ids.size()];
                for (int j = 0; j < ids.size(); j++) {
                    defaultIds[j] = ids.get(j).intValue();
                }
                Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(widgetids)
                        + " recolor ids is " + colorChangeToMap
                        + "recolor doubletimezone ids is " + Arrays.toString(defaultIds));
                sendForceUpdate(context, defaultIds);
            }

            // for debug recolor
            dumpColors();
        }
    }

    /**
     * Merges decimal-string keys into the plain file and leaves other keys alone; null input only
     * logs.
     */
    public static void savePreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG,
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two", Context.MODE_PRIVATE)
                .edit();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer key : keySet) {
            editor.putString(String.valueOf(key), colorMap.get(key));
        }
        editor.commit();
    }

    /**
     * Removes the ids from both files in turn, whichever mode wrote them. Ids with no entry are
     * skipped without error.
     */
    public static void removePreferences(Context context, int[] removeKeys) {
        if (context == null || removeKeys == null) {
            Logger.logDebug(TAG,
                    "removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two", Context.MODE_PRIVATE)
                .edit();
        for (int key : removeKeys) {
            editor.remove(String.valueOf(key));
        }
        editor.commit();
        editor = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two_plus", Context.MODE_PRIVATE)
                .edit();
        for (int key : removeKeys) {
            editor.remove(String.valueOf(key));
        }
        editor.commit();
    }

    /**
     * Returns the live array, not a copy.
     */
    public static SparseArray<Boolean> getBlackStates() {
        return blackStates;
    }

    /**
     * 同步删除老版本的颜色数据
     */
    public static void clearOldPreferences(Context context) {
        // Clears "colorPreference_default_widget", a file separate from the "_nine_two" files the
        // rest of this class writes.
        Logger.logDebug(TAG, "clearPreferencesForOldData : Synchronous is delete old data");
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_default_widget", Context.MODE_PRIVATE)
                .edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Same merge as savePreferences, but written to the "_plus" file that restorePreferences reads
     * back into blackStatesPlus.
     */
    public static void savePreferencesPlus(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG,
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two_plus", Context.MODE_PRIVATE)
                .edit();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer key : keySet) {
            editor.putString(String.valueOf(key), colorMap.get(key));
        }
        editor.commit();
    }

    /**
     * 发广播通知widget刷新
     */
    public static void sendForceUpdate(Context context, int[] updateAppWidgetIds) {
        // The extras are providerFrom 8 and the id array; the light-clean provider sends the same
        // action with 1.
        Intent intent = new Intent();
        intent.setAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        intent.putExtra("providerFrom", 8);
        intent.putExtra("updateAppWidgetIds", updateAppWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Returns the live map of id to full colour name, not a copy.
     */
    public static SparseArray<String> getBlackStatesPlus() {
        return blackStatesPlus;
    }

    /**
     * Checks "colorPreference_default_widget", the file that clearOldPreferences empties, not the
     * "_nine_two" files; any stored entry gives true.
     */
    public static boolean hasColorPreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "colorPreference_default_widget", Context.MODE_PRIVATE);
        Map<String, ?> colorMap = sp.getAll();

        if (colorMap == null || colorMap.isEmpty()) {
            Logger.logDebug(TAG, "colorMap " + colorMap.size());
            return false;
        }

        return true;
    }

    /**
     * Logs each id and colour pair from blackStatesPlus under a debug tag. The builder collects
     * only the closing line, which is logged after the loop.
     */
    private void dumpColors() {
        StringBuilder sb = new StringBuilder();
        if (blackStatesPlus == null) {
            sb.append("dumpColors,sIsBlackUIArrayPlus == null");
        } else {
            Logger.logDebug("Doubletimezoneclock.RecolorDebug", "dumpColors,sIsBlackUIArrayPlus start...");
            for (int i = 0; i < blackStatesPlus.size(); i++) {
                int widgetId = blackStatesPlus.keyAt(i);
                String color = blackStatesPlus.valueAt(i);
                Logger.logDebug("Doubletimezoneclock.RecolorDebug", "dumpColors,sIsBlackUIArrayPlus:<" + widgetId + "," + color + ">");
            }
            sb.append("dumpColors,sIsBlackUIArrayPlus end...");
        }
        Logger.logDebug("Doubletimezoneclock.RecolorDebug", sb.toString());
    }

    /**
     * Reloads both arrays, overwriting matching ids without clearing first. Keys must be decimal
     * ids, since Integer.parseInt throws otherwise.
     */
    public static void restorePreferences(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two", Context.MODE_PRIVATE);
        Map<String, ?> colorMap = sp.getAll();
        for (String key : colorMap.keySet()) {
            Object colorName = colorMap.get(key);
            boolean isBlack = "black".equals(colorName);
            DoubleTimezoneClockWidgetProviderDefaultWidget.blackStates.put(Integer.parseInt(key), isBlack);
        }
        Logger.logDebug(TAG, "sIsBlackUIArray.length = "
                + (DoubleTimezoneClockWidgetProviderDefaultWidget.blackStates == null ? 0 : DoubleTimezoneClockWidgetProviderDefaultWidget.blackStates.size()));

        sp = context.getSharedPreferences(
                "colorPreference_default_widget_nine_two_plus", Context.MODE_PRIVATE);
        Map<String, ?> colorMapPlus = sp.getAll();
        for (String key : colorMapPlus.keySet()) {
            // The cast requires every value in the "_plus" file to be a String, as
            // savePreferencesPlus writes it; a value of another type throws ClassCastException.
            String colorName = (String) colorMapPlus.get(key);
            DoubleTimezoneClockWidgetProviderDefaultWidget.blackStatesPlus.put(Integer.parseInt(key), colorName);
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDebug(TAG, "onDeleted appWidgetIds =");
        // Each deleted id is dropped from both arrays, whichever mode set it, before its
        // preferences are removed.
        for (int appWidgetId : appWidgetIds) {
            Logger.logDebug(TAG, appWidgetId + ";");
            blackStates.remove(appWidgetId);
            blackStatesPlus.remove(appWidgetId);
        }
        removePreferences(context, appWidgetIds);

        StatsReporter.getInstance(context).report("onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDebug(TAG, "onDisabled");
        ClockStatus.setStatus(context, -1);
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        // Both arrays and both files are emptied, because the framework calls this when the last
        // instance of this provider is gone.
        blackStates.clear();
        blackStatesPlus.clear();
        clearPreferences(context);

        StatsReporter.getInstance(context).report("onDisabled");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDebug(TAG, "onEnabled");
        ClockStatus.setStatus(context, 0);
        // The returned instance is not kept; only the call is made.
        ClockWeatherModel.getInstance(context);

        StatsReporter.getInstance(context).report("onEnabled");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // super routes the standard widget actions to the lifecycle methods; recolorWidget acts
        // only on the colour-change action.
        super.onReceive(context, intent);
        Logger.logDevInfo(TAG, "onReceive : action = " + intent.getAction());
        recolorWidget(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.logDebug(TAG, "onUpdate appWidgetIds =");
        for (int appWiggetId : appWidgetIds) {
            Logger.logDebug(TAG, appWiggetId + ";");
        }
        // Every id being updated is passed straight through, with no filtering by colour.
        sendForceUpdate(context, appWidgetIds);

        StatsReporter.getInstance(context).report("onUpdate");
    }

    private static final String TAG = "DoubleTimezoneClockWidgetProviderDefaultWidget";
}
