/*
 * Holds the recolor state of each widget bound to this provider and triggers redraws when a
 * color-changed broadcast arrives. Every broadcast reaches onReceive, which calls recolorWidget.
 * That method filters the incoming id-to-color map down to this provider's widgets and records the
 * result in a static SparseArray and a private SharedPreferences file, both chosen by the shadow
 * flag. It then broadcasts a force update for just those ids. loadPreferences reloads both arrays
 * from the two files, onDeleted drops single widgets and onDisabled clears everything, so memory
 * and disk change together.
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

/**
 * Static fields hold the state because the framework may handle each broadcast on a new receiver
 * instance.
 */
public class SingleClockWidgetProviderFor1924SimpleClock extends AppWidgetProvider {

    private static String TAG = "SingleClockWidgetProviderFor1924SimpleClock";
    private static final String PREFERENCE_SNAME = "colorPreference_for_1924_simple_clock";
    private static final String PREFERENCE_SNAME_PLUS = "colorPreference_for_1924_simple_clock_plus";

    private static final String ACTION_WIDGET_FORCE_UPDATE = "com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE";
    private static final int WIDGET1924 = 10;
    private static final String UPDATE_APPWIDGET_IDS = "updateAppWidgetIds";
    public static final String WIDGET_PRIVIDER_FROM = "providerFrom";

    private static final String ACTION_RECOLOR_BACKGROUND = "com.widget.color.changed";
    private static final String EXTRA_IS_RECOLOR_SUPPORT_SHADOW = "is_recolor_support_shadow";
    private static final String EXTRA_INTENT_MAP_PLUS = "colors_support_shadow";
    private static final String EXTRA_INTENT_MAP = "colors";
    private static final String BACKGROUND_COLOR_BLACK = "black";
    private static final String DEFAULT_WIDGET_NINE_TWO_PREFERENCE_NAME_PLUS = "colorPreference_default_widget_nine_two_plus";

    /**
     * For plain-mode recoloring, maps a widget id to whether its color string was exactly "black";
     * any other string, including an empty one, maps to false.
     */
    static final SparseArray<Boolean> blackUiFlags = new SparseArray<>();
    /**
     * For shadow-mode recoloring, maps a widget id to the color string received; recolorWidget
     * never stores an empty string here.
     */
    static final SparseArray<String> colors = new SparseArray<>();

    private static final ComponentName componentName = new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.SingleClockWidgetProviderFor1924SimpleClock");

    /**
     * Hands out the shared array itself, so readers see later updates without calling again.
     */
    public static SparseArray<Boolean> getBlackUiFlags() {
        return blackUiFlags;
    }

    /**
     * Empties both files with blocking commits; mode 0 is Context.MODE_PRIVATE.
     */
    public static void clearPreferences(Context context) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(PREFERENCE_SNAME, 0);
        SharedPreferences.Editor localEditor = localSharedPreferences.edit();
        localEditor.clear();
        localEditor.commit();

        localSharedPreferences = context.getSharedPreferences(PREFERENCE_SNAME_PLUS, 0);
        localEditor = localSharedPreferences.edit();
        localEditor.clear();
        localEditor.commit();
    }

    /**
     * 收到重新上色广播时做相应处理
     */
    private void recolorWidget(Context context, Intent intent) {
        // Standard widget broadcasts also reach this method and return here; only the
        // color-changed action goes on.
        if (!ACTION_RECOLOR_BACKGROUND.equals(intent.getAction())) {
            return;
        }

        ComponentName componentName = new ComponentName(context, SingleClockWidgetProviderFor1924SimpleClock.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Ids of the widgets currently placed for this provider; map keys outside this set are
        // ignored.
        int[] ids = appWidgetManager.getAppWidgetIds(componentName);

        boolean isRecolorSupportShadow = intent.getBooleanExtra(EXTRA_IS_RECOLOR_SUPPORT_SHADOW, false);
        // Saved before the map is parsed, so a bad map still leaves the new shadow flag in
        // RecolorConfig.
        RecolorConfig.setSupportShadow(context, isRecolorSupportShadow);
        HashMap<Integer, String> colorChangeToMap = null;
        HashMap<Integer, String> colorChangeToMapPlus = null;
        // If the map extra is not a HashMap or fails to deserialize, the method logs one line and
        // ends, with nothing stored or broadcast.
        try {
            if (isRecolorSupportShadow)
                colorChangeToMapPlus = (HashMap<Integer, String>) intent.getSerializableExtra(EXTRA_INTENT_MAP_PLUS);
            else
                colorChangeToMap = (HashMap<Integer, String>) intent.getSerializableExtra(EXTRA_INTENT_MAP);
        } catch (Exception e) {
            Logger.logDevInfo(TAG, "recolorWidget,colors hashMap illegal,exception = " + e.getMessage());
            return;
        }

        // 处理重新上色
        if (isRecolorSupportShadow) {
            // With no map there is no change and no broadcast, and nothing is logged.
            if (colorChangeToMapPlus == null) return;
            HashMap<Integer, String> hashMap = new HashMap<>();
            ArrayList<Integer> recolorIds = new ArrayList<>();
            // Example: ids [3, 8] and map {3: "red", 4: "blue"} put 3→"red" into colors and the
            // save map. Id 8 is skipped because it has no entry, id 4 because it is not this
            // provider's, and [3] is sent.
            for (int id : ids) {
                boolean isIdRecolor = colorChangeToMapPlus != null && colorChangeToMapPlus.containsKey(id) && colorChangeToMapPlus.get(id) != null;
                if (isIdRecolor) {
                    String color = colorChangeToMapPlus.get(id);
                    // TextUtils.isEmpty rejects empty strings as well as null, so an empty color
                    // leaves the previous value in place.
                    if (!TextUtils.isEmpty(color)) {
                        colors.put(id, color);
                        hashMap.put(id, color);
                        recolorIds.add(id);
                    }
                }
            }

            //持久化
            savePlusPreferences(context, hashMap);

            //重上色的id
            int[] recolorInts = new int[recolorIds.size()];
            for (int i = 0; i < recolorIds.size(); i++) {
                recolorInts[i] = recolorIds.get(i);
            }

            Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(ids) + " recolor ids is " + colorChangeToMapPlus + "recolor doubletimezone ids is " + Arrays.toString(recolorInts));
            sendForceUpdate(context, recolorInts);
        } else {
            if (colorChangeToMap == null) return;
            HashMap<Integer, String> hashMap = new HashMap<>();
            ArrayList<Integer> recolorIds = new ArrayList<>();
            for (int id : ids) {
                boolean isIdRecolor = colorChangeToMap != null && colorChangeToMap.containsKey(id) && colorChangeToMap.get(id) != null;
                if (isIdRecolor) {
                    String color = colorChangeToMap.get(id);
                    // Only null is excluded here, so an empty string is saved and flagged as not
                    // black.
                    if (color != null) {
                        // Example: "black" gives true, while "Black" or "#000000" give false,
                        // because the test is exact string equality.
                        boolean isBlackRecolor = "black".equals(color);
                        blackUiFlags.put(id, isBlackRecolor);
                        hashMap.put(id, color);
                        recolorIds.add(id);
                    }
                }
            }

            //持久化
            savePreferences(context, hashMap);

            //重上色的id
            int[] recolorInts = new int[recolorIds.size()];
            for (int i = 0; i < recolorIds.size(); i++) {
                recolorInts[i] = recolorIds.get(i);
            }

            Logger.logDebug(TAG, "doubletimezone ids is " + Arrays.toString(ids) + " recolor ids is " + colorChangeToMap + "recolor doubletimezone ids is " + Arrays.toString(recolorInts));

            // Logs the current colors array just before the update for these ids is sent; the
            // shadow branch does not log it.
            dumpColors();
            sendForceUpdate(context, recolorInts);
        }
    }

    /**
     * 持久化重新上色的Id
     */
    public static void savePreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG, "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SNAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        // Each key becomes the decimal string of the widget id, which loadPreferences parses back
        // into an int.
        for (Integer key : colorMap.keySet()) {
            editor.putString(String.valueOf(key), colorMap.get(key));
        }

        editor.commit();
    }

    /**
     * remove the given ids from both color preferences
     */
    public static void removePreferences(Context context, int[] removeKeys) {
        // Both files are cleaned for the same ids, each with its own editor and blocking commit;
        // an id with no entry is skipped without error.
        if (context == null || removeKeys == null) {
            Logger.logDebug(TAG, "removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFERENCE_SNAME, 0);
        SharedPreferences.Editor editor = preferences.edit();
        for (int key : removeKeys) {
            editor.remove(String.valueOf(key));
        }
        editor.commit();

        preferences = context.getSharedPreferences(PREFERENCE_SNAME_PLUS, 0);
        editor = preferences.edit();
        for (int key : removeKeys) {
            editor.remove(String.valueOf(key));
        }
        editor.commit();
    }

    public static SparseArray<String> getColors() {
        return colors;
    }

    /**
     * Merges stored entries into the arrays without clearing them first, so in-memory ids missing
     * from disk stay.
     */
    public static void loadPreferences(Context context) {
        SharedPreferences localSharedPreferences = context.getSharedPreferences(PREFERENCE_SNAME, 0);
        Map<String, ?> keys = localSharedPreferences.getAll();
        for (String key : keys.keySet()) {
            Object color = keys.get(key);
            boolean isBlack = BACKGROUND_COLOR_BLACK.equals(color);
            // Turns each stored string back into its black flag; a key that is not a decimal
            // number would make parseInt throw.
            blackUiFlags.put(Integer.parseInt(key), isBlack);
        }

        localSharedPreferences = context.getSharedPreferences(PREFERENCE_SNAME_PLUS, 0);
        keys = localSharedPreferences.getAll();
        for (String key : keys.keySet()) {
            // Values come back as strings because savePlusPreferences writes them with putString.
            colors.put(Integer.parseInt(key) ,(String) keys.get(key));
        }
    }

    /**
     * Writes to the shadow-mode file only, leaving the plain-mode color for the same id untouched.
     */
    public static void savePlusPreferences(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDebug(TAG, "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }

        SharedPreferences sharedPreference = context.getSharedPreferences(PREFERENCE_SNAME_PLUS, 0);
        SharedPreferences.Editor editor = sharedPreference.edit();
        for (Integer key : colorMap.keySet()) {
            editor.putString(String.valueOf(key), colorMap.get(key));
        }

        editor.commit();
    }

    /**
     * Broadcasts the ids to redraw with 10 under "providerFrom". The intent names no component, so
     * it goes to whichever receivers match the action.
     */
    public static void sendForceUpdate(Context context, int[] appWidgetIds) {
        Intent updateIntent = new Intent();
        updateIntent.setAction(ACTION_WIDGET_FORCE_UPDATE);
        updateIntent.putExtra(SingleClockWidgetProviderFor1924SimpleClock.WIDGET_PRIVIDER_FROM, WIDGET1924);
        updateIntent.putExtra(UPDATE_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(updateIntent);
    }

    /**
     * Prints every id and color string in colors, between start and end log lines.
     */
    private void dumpColors() {
        if (colors == null) {
            Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus == null");
            return;
        }

        Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus start...");
        for (int i = 0; i < colors.size(); i ++) {
            Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus:<" + colors.keyAt(i) + "," + colors.valueAt(i) + ">");
        }
        Logger.logDebug(TAG, "dumpColors,sIsBlackUIArrayPlus end...");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Forgets the deleted widgets in memory and in both files, so a later reload cannot
        // restore them.
        super.onDeleted(context, appWidgetIds);
        Logger.logDebug(TAG, "onDeleted appWidgetIds =");
        for (int id : appWidgetIds) {
            Logger.logDebug(TAG, id + ";");
            blackUiFlags.remove(id);
            colors.remove(id);
        }

        removePreferences(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);

        Logger.logDebug(TAG, "onEisabled");

        // Sets the status to -1 and releases the shared weather model only when
        // WidgetProviderStatus reports that no provider is alive.
        ClockStatus.setStatus(context, -1);
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }

        // Then drops every remaining in-memory and stored color for this provider.
        blackUiFlags.clear();
        colors.clear();

        clearPreferences(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);

        Logger.logDebug(TAG, "onEnabled");

        // Status 0 marks the provider as active. The result of getInstance is discarded; the call
        // only makes sure the shared model is obtained.
        ClockStatus.setStatus(context, 0);
        ClockWeatherModel.getInstance(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class routes the standard widget actions to the lifecycle methods here before
        // the recolor check runs.
        super.onReceive(context, intent);
        Logger.logDevInfo(TAG, "onReceive : action = " + intent.getAction());

        recolorWidget(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Logger.logDebug(TAG, "onUpdate appWidgetIds =");
        for (int id : appWidgetIds) {
            Logger.logDebug(TAG, id + ";");
        }

        // Every id in a routine update gets the same force-update broadcast that recoloring sends.
        sendForceUpdate(context, appWidgetIds);
    }
}
