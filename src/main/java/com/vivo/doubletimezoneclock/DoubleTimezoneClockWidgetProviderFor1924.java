/*
 * Keeps each home-screen widget's color choice from a color-changed broadcast and asks the drawing
 * side to redraw through a force-update broadcast. The broadcast's shadow flag picks one of two
 * modes. With shadow support, the full color string goes into colorArray and the "plus"
 * preferences file. Without it, each color becomes a black/not-black flag in blackUiArray, and the
 * raw string goes to the "nine_two" file. loadColors rebuilds both static arrays from the files
 * after the process restarts, and onDeleted and onDisabled remove entries from memory and disk
 * together. Lifecycle callbacks also set ClockStatus, touch the ClockWeatherModel singleton and
 * report to StatsReporter.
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
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleTimezoneClockWidgetProviderFor1924 extends AppWidgetProvider {

    /**
     * Legacy preferences file: hasSavedColors reads it and clearLegacyPreferences wipes it, but
     * nothing in this class writes to it.
     */
    private static final String PREFERENCE_KEY_FOR_1924 = "colorPreference_for_1924";
    /**
     * Non-shadow mode store: raw color strings keyed by the widget id written as a decimal string,
     * for example "42" -> "black".
     */
    private static final String PREFERENCE_KEY_FOR_1924_NINE_TWO = "colorPreference_for_1924_nine_two";
    /**
     * Shadow mode store: full color strings, with keys in the same decimal-id form as the
     * non-shadow file.
     */
    private static final String PREFERENCE_KEY_FOR_1924_NINE_TWO_PLUS = "colorPreference_for_1924_nine_two_plus";

    private static final String KEY_ACTION_COLOR_CHANGED = "com.widget.color.changed";
    private static final String KEY_COLOR_NAME = "colors";
    /**
     * Extra read in place of "colors" when the broadcast's is_recolor_support_shadow flag is true.
     */
    private static final String KEY_COLOR_NAME_SUPPORT_SHADOW = "colors_support_shadow";

    private static final String LOG_TAG = "DoubleTimezoneClockWidgetProviderFor1923";
    private static final ComponentName providerComponent = new ComponentName(
            "com.vivo.doubletimezoneclock",
            "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderFor1924");
    /**
     * Static so entries outlive each provider instance and last for the whole process; keyed by
     * widget id, true only when the color string is exactly "black".
     */
    final static SparseArray<Boolean> blackUiArray = new SparseArray<Boolean>();
    /**
     * Shadow mode color strings per widget id; it stays empty after a process restart until
     * loadColors runs.
     */
    final static SparseArray<String> colorArray = new SparseArray<String>();

    /**
     * Returns the shared static array itself, so any change a caller makes alters the state this
     * provider uses.
     */
    public static SparseArray<Boolean> getBlackUiArray(){
        return blackUiArray;
    }


    /**
     * Wipes both current preference files, not the legacy one; commit writes synchronously before
     * returning.
     */
    public static void clearPreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
        preferences = context.getSharedPreferences(PREFERENCE_KEY_FOR_1924_NINE_TWO_PLUS, Context.MODE_PRIVATE);
        editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    public static void clearLegacyPreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * Returns the live shared array, like getBlackUiArray.
     */
    public static SparseArray<String> getColorArray(){
        return colorArray;
    }

    /**
     * Handles only the color-changed action. It reads the per-id color map for the current mode,
     * keeps entries for ids bound to this provider, updates memory and preferences, then
     * broadcasts a force update for just those ids.
     */
    private void recolorWidget(Context context, Intent intent) {
        if (!KEY_ACTION_COLOR_CHANGED.equals(intent.getAction()))
            return;
        ComponentName componentName = new ComponentName(context,
                DoubleTimezoneClockWidgetProviderFor1924.class);
        // Only ids currently bound to this provider are considered; map entries for other ids are
        // ignored.
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        HashMap<Integer, String> colors = null;
        HashMap<Integer, String> colorsSupportShadow = null;
        boolean newSupportShadow = intent.getBooleanExtra("is_recolor_support_shadow", false);
        // The shadow flag is saved before the map is checked, so it changes even when the map
        // below is missing or of the wrong type.
        RecolorConfig.setSupportShadow(context, newSupportShadow);

        boolean hasColors = false;
        // An extra that is not a HashMap throws ClassCastException here; it is logged, and the
        // method returns without changing any colors.
        try{
            if(newSupportShadow){
                colorsSupportShadow = (HashMap<Integer, String>)intent.getSerializableExtra(KEY_COLOR_NAME_SUPPORT_SHADOW);
                hasColors = colorsSupportShadow != null;
            }else{
                colors = (HashMap<Integer, String>) intent.getSerializableExtra(KEY_COLOR_NAME);
                hasColors = colors != null;
            }
        }catch (Exception ex){
            Logger.logDebug(LOG_TAG, "recolorWidget,colors hashMap illegal,exception = " + ex.getMessage());
            return;
        }
        if(newSupportShadow){
            if(!hasColors)
                return;
            HashMap<Integer, String> colorChanged = new HashMap<Integer, String>();
            List<Integer> colorChangedList = new ArrayList<Integer>();
            for (int j = 0; j < ids.length; j++) {
                int id = ids[j];
                // Ids that are absent from the map or mapped to null are skipped.
                if (colorsSupportShadow.containsKey(id) && colorsSupportShadow.get(id) != null) {
                    String colorChangedStr = colorsSupportShadow.get(id);
                    // Unlike the non-shadow branch, an empty string is skipped here too, so it
                    // never reaches colorArray or the file.
                    if(!TextUtils.isEmpty(colorChangedStr)){
                        colorArray.put(id, colorChangedStr);
                        colorChanged.put(id, colorChangedStr);
                        colorChangedList.add(id);
                    }
                }
            }
            // Only the changed ids are written; earlier entries for other ids stay in the file
            // because nothing is cleared.
            saveColorsPlus(context, colorChanged);
            // The list is turned into an int array in the order of ids: with ids [5,7,9] and map
            // {5:"a",9:"b"}, updateIds is [5,9].
            int[] updateIds = new int[colorChangedList.size()];
            for(int i = 0; i < colorChangedList.size(); i ++){
                int element = colorChangedList.get(i);
                updateIds[i] = element;
            }
            Logger.logDevInfo(LOG_TAG,
                    "doubletimezone ids is " + Arrays.toString(ids) + " recolor ids is " + colors + "recolor doubletimezone ids is "
                            + Arrays.toString(updateIds));
            // The broadcast goes out even when updateIds is empty.
            sendForceUpdate(context, updateIds);
        }else{
        if (!hasColors)
            return;
        HashMap<Integer, String> colorChanged = new HashMap<Integer, String>();
        List<Integer> colorChangedList = new ArrayList<Integer>();
        for (int j = 0; j < ids.length; j++) {
            int id = ids[j];
            if (colors.containsKey(id) && colors.get(id) != null) {
                String colorChangedStr = colors.get(id);
                if (colorChangedStr != null) {
                    // For example, "black" gives true, while "white" or "" gives false; the raw
                    // string is still saved in full below.
                    boolean isBlackUI = "black".equals(colorChangedStr);
                    blackUiArray.put(id, isBlackUI);
                    colorChanged.put(id, colorChangedStr);
                    colorChangedList.add(id);
                }
            }
        }
        saveColorsNineTwo(context, colorChanged);
        int[] updateIds = new int[colorChangedList.size()];
        for(int i = 0; i < colorChangedList.size(); i ++){
            int element = colorChangedList.get(i);
            updateIds[i] = element;
        }
        Logger.logDevInfo(LOG_TAG,
                "doubletimezone ids is " + Arrays.toString(ids) + " recolor ids is " + colors + "recolor doubletimezone ids is "
                        + Arrays.toString(updateIds));
        // Logs the current colorArray entries.
        dumpColors();
        sendForceUpdate(context, updateIds);
        }
    }

    /**
     * Sends an implicit broadcast naming the ids to redraw. The providerFrom value 9 sets this
     * provider apart from the pure-search provider, which sends 6.
     */
    public static void sendForceUpdate(Context context, int[] ids){
        Intent intent = new Intent();
        intent.setAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        intent.putExtra("providerFrom", 9);
        intent.putExtra("updateAppWidgetIds", ids);
        context.sendBroadcast(intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        Logger.logDevInfo(LOG_TAG, "onUpdate appWidgetIds =");
        for (int id : appWidgetIds) {
            Logger.logDevInfo(LOG_TAG, id + ";");
        }

        sendForceUpdate(context, appWidgetIds);

        StatsReporter.getInstance(context).report("onUpdate");
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDevInfo(LOG_TAG, "onEnabled");
        ClockStatus.setStatus(context, 0);
        ClockWeatherModel.getInstance(context);
        StatsReporter.getInstance(context).report("onEnabled");
    }

    /**
     * 该函数将在容纳的最后一个appWidget被移除回调,可以在这里取消已有的一些事件
     * @param context
     */
    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        Logger.logDevInfo(LOG_TAG, "onDisabled");
        ClockStatus.setStatus(context, -1);
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        blackUiArray.clear();
        colorArray.clear();
        clearPreferences(context);
        StatsReporter.getInstance(context).report("onDisabled");
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDevInfo(LOG_TAG, "onDeleted appWidgetIds =");
        for (int id : appWidgetIds) {
            Logger.logDevInfo(LOG_TAG, id + ";");
            blackUiArray.remove(id);
            colorArray.remove(id);
        }
        removePreferences(context, appWidgetIds);

        StatsReporter.getInstance(context).report("onDeleted");
    }

    // 接收 Widget发送的数据
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.logDebug(LOG_TAG, "onReceive : action = " + intent.getAction());
        recolorWidget(context, intent);
    }

    /**
     * Keys must be decimal widget ids, as the save methods write them, or Integer.parseInt throws.
     * Entries are added on top of what is already in memory, and nothing is cleared first.
     */
    public static void loadColors(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO, Context.MODE_PRIVATE);
        Map<String, ?> colors = preferences.getAll();
        for (String key : colors.keySet()) {
            boolean isBlackUI = "black".equals(colors.get(key));
            blackUiArray.put(Integer.parseInt(key), isBlackUI);
        }
        preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO_PLUS, Context.MODE_PRIVATE);
        colors = preferences.getAll();
        for(String key : colors.keySet()){
            // The plus file holds only strings written by saveColorsPlus, so the cast holds for
            // data saved by this class.
            String value = (String) colors.get(key);
            int id = Integer.parseInt(key);
            colorArray.put(id, value);
        }
    }

    /**
     * A null context or map is logged and ignored; otherwise the given entries are merged into the
     * non-shadow file, and existing keys not in the map are kept.
     */
    public static void saveColorsNineTwo(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDevInfo(LOG_TAG,
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer id : keySet) {
            editor.putString(String.valueOf(id), colorMap.get(id));
        }
        editor.commit();
    }

    /**
     * Same as saveColorsNineTwo, but writes to the shadow-mode file.
     */
    public static void saveColorsPlus(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDevInfo(LOG_TAG,
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO_PLUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer id : keySet) {
            editor.putString(String.valueOf(id), colorMap.get(id));
        }
        editor.commit();
    }

    /**
     * Removing a key that was never stored is harmless, so ids with no saved color need no check.
     */
    public static void removePreferences(Context context, int[] ids) {
        if (context == null || ids == null) {
            Logger.logDevInfo(LOG_TAG,
                    "removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (int id : ids) {
            editor.remove(String.valueOf(id));
        }
        editor.commit();

        preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924_NINE_TWO_PLUS, Context.MODE_PRIVATE);
        editor = preferences.edit();
        for (int id : ids) {
            editor.remove(String.valueOf(id));
        }
        editor.commit();
    }

    /**
     * Looks only at the legacy file; it returns true when that file holds at least one entry.
     */
    public static boolean hasSavedColors(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY_FOR_1924, Context.MODE_PRIVATE);
        Map<String, ?> colorMap = preferences.getAll();
        if(colorMap == null || colorMap.isEmpty()){
            Logger.logDevInfo(LOG_TAG, "colorMap " + colorMap.size() );
            return false;
        }
        return true;
    }

    /**
     * Writes each colorArray key/value pair to the log, between start and end markers.
     */
    private void dumpColors() {
        if (colorArray == null) {
            Logger.logDevInfo(LOG_TAG, "dumpColors,sIsBlackUIArrayPlus == null");
        } else {
            Logger.logDevInfo(LOG_TAG, "dumpColors,sIsBlackUIArrayPlus start...");
            for (int index = 0; index < colorArray.size(); index++) {
                Integer key = colorArray.keyAt(index);
                String value = colorArray.valueAt(index);
                Logger.logDevInfo(LOG_TAG, "dumpColors,sIsBlackUIArrayPlus:<" + key + "," + value
                        + ">");
            }
            Logger.logDevInfo(LOG_TAG, "dumpColors,sIsBlackUIArrayPlus end...");
        }
    }
}
