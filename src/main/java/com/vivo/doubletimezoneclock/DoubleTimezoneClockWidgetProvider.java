/*
 * Tracks a light or dark colour for each instance of this clock widget, keeps it in the private
 * preferences file "colorPreference_light_clean", and asks for a redraw by broadcasting
 * WIDGET_FORCE_UPDATE. A "com.widget.color.changed" broadcast goes through onReceive into
 * recolorWidget. That method keeps only the ids this provider owns, writes their colour names to
 * the static blackStates array and to preferences, then broadcasts those ids. Lifecycle callbacks
 * keep the array and the file in step: onDeleted drops the deleted ids and onDisabled wipes both.
 * restoreBlackStates can rebuild the array from the file after the static state is lost.
 */
package com.vivo.doubletimezoneclock;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.SparseArray;
import android.widget.FrameLayout;

import app.clock.widget.WidgetProviderStatus;
import app.clock.widget.Logger;
import app.clock.widget.ClockStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleTimezoneClockWidgetProvider extends AppWidgetProvider {

    /**
     * Keyed by app widget id; true only when the colour name is exactly "black". It is static
     * because the framework may build a fresh provider object for each broadcast, so instance
     * fields would not outlive one callback.
     */
    final static SparseArray<Boolean> blackStates = new SparseArray<Boolean>();
    private static final ComponentName componentName = new ComponentName("com.vivo.doubletimezoneclock", DoubleTimezoneClockWidgetProvider.class.getName());

    private final FrameLayout frameLayout = null;

    /**
     * Returns the live array rather than a copy, so any change a caller makes is seen by this
     * provider too.
     */
    public static SparseArray<Boolean> getBlackStates() {
        return blackStates;
    }


    /**
     * Removes every stored colour at once; commit writes synchronously, so the file is empty when
     * this returns.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_light_clean", Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Does nothing unless the action is the colour-change one, so the standard widget actions that
     * onReceive also forwards here pass through untouched.
     */
    private void recolorWidget(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.widget.color.changed".equals(action)) {
            //widget changed color
            ComponentName cn = new ComponentName(context,
                    DoubleTimezoneClockWidgetProvider.class);
            // Only ids bound to this provider are returned, and the loop below uses them to filter
            // the incoming map, which may name other providers' widgets.
            int widgetids[] = AppWidgetManager.getInstance(context)
                    .getAppWidgetIds(cn);
            HashMap<Integer, String> colorChangeToMap;
            try {
                // The unchecked cast cannot fail here, but a wrong payload type fails later when a
                // value is used as a String; a missing extra gives null and ends the method
                // without changing anything.
                colorChangeToMap = (HashMap<Integer, String>) intent
                        .getSerializableExtra("colors");
                if (colorChangeToMap == null) {
                    return ;
                }
            } catch (Exception e) {
                Logger.logDevInfo(TAG, "recolorWidget,colors hashMap illegal,exception = " + e.getMessage());
                return;
            }
            HashMap<Integer, String> colorMap = new HashMap<>();
            List<Integer> ids = new ArrayList<Integer>();
            // Example: widgetids {5, 7} and colours {5:"black", 9:"white"} give
            // blackStates[5]=true, preference "5"->"black" and ids [5]; id 9 is ignored and id 7
            // keeps its previous colour.
            for (int i = 0; i < widgetids.length; i++) {
                int id = widgetids[i];
                if (colorChangeToMap.containsKey(id) && colorChangeToMap.get(id) != null) {
                    String name = colorChangeToMap.get(id);
                    if (name != null) {
                        boolean isBlack = "black".equals(name);
                        blackStates.put(id, isBlack);
                        colorMap.put(id, name);
                        ids.add(id);
                    }
                }
            }
            // The file is committed before the broadcast goes out, so it already holds the new
            // names at that point.
            savePreferences(context, colorMap);
            int[] doubletimezoneIds = new int[ids.size()];
            for (int j = 0; j < ids.size(); j++) {
                doubletimezoneIds[j] = ids.get(j).intValue();
            }
            Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(widgetids)
                    + " recolor ids is " + colorChangeToMap
                    + "recolor doubletimezone ids is " + Arrays.toString(doubletimezoneIds));
            // The broadcast is sent even when no id matched, in which case it carries an empty
            // array.
            sendForceUpdate(context, doubletimezoneIds);
        }
    }

    /**
     * Merges into the file: each id is written as its decimal string and keys not in the map are
     * left as they were. A null context or map only logs.
     */
    public static void savePreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG,
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_light_clean", Context.MODE_PRIVATE)
                .edit();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer key : keySet) {
            editor.putString(String.valueOf(key), colorMap.get(key));
        }
        editor.commit();
    }

    /**
     * Ids that have no entry are simply skipped by remove, so passing unknown ids is harmless.
     */
    public static void removePreferences(Context context, int[] removeKeys) {
        if (context == null || removeKeys == null) {
            Logger.logDebug(TAG,
                    "removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences(
                "colorPreference_light_clean", Context.MODE_PRIVATE)
                .edit();
        for (int key : removeKeys) {
            editor.remove(String.valueOf(key));
        }
        editor.commit();
    }

    /**
     * Adds or overwrites entries but never clears the array first. Each key must be a decimal id,
     * as savePreferences writes it, because Integer.parseInt throws on anything else.
     */
    public static void restoreBlackStates(Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                "colorPreference_light_clean", Context.MODE_PRIVATE);
        Map<String, ?> colorMap = sp.getAll();
        for (String key : colorMap.keySet()) {
            Object colorName = colorMap.get(key);
            boolean isBlack = "black".equals(colorName);
            blackStates.put(Integer.parseInt(key), isBlack);
        }

        Logger.logDebug(TAG, "sIsBlackUIArray.length = "
                + (blackStates == null ? 0 : blackStates.size()));
    }

    /**
     * 发广播通知widget刷新
     */
    public static void sendForceUpdate(Context context, int[] updateAppWidgetIds) {
        // The extras are providerFrom 1 and the id array; the DefaultWidget provider sends the
        // same action with 8.
        Intent intent = new Intent();
        intent.setAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        intent.putExtra("providerFrom", 1);
        intent.putExtra("updateAppWidgetIds", updateAppWidgetIds);
        context.sendBroadcast(intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDebug(TAG, "onDeleted appWidgetIds =");
        // Memory and file are both cleaned for the deleted ids, so a later restoreBlackStates
        // cannot bring their colours back.
        for (int appWidgetId : appWidgetIds) {
            Logger.logDebug(TAG, appWidgetId + ";");
            blackStates.remove(appWidgetId);
        }
        removePreferences(context, appWidgetIds);

        StatsReporter.getInstance(context).report("onDeleted");
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDebug(TAG, "onDisabled");
        ClockStatus.setStatus(context, -1);
        // The shared ClockWeatherModel is released only when WidgetProviderStatus reports no widget
        // alive.
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        // The framework calls onDisabled when the last instance of this provider is removed, so
        // all colour state is dropped along with it.
        blackStates.clear();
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
        // super dispatches the standard widget actions to onUpdate, onDeleted and the others;
        // recolorWidget then handles only the colour-change action.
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
        // Passes every id being updated straight through, with no filtering by colour.
        sendForceUpdate(context, appWidgetIds);

        StatsReporter.getInstance(context).report("onUpdate");
    }

    private static final String TAG = "DoubleTimezoneClockWidgetProvider";
}
