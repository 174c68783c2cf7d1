/*
 * App widget provider that keeps a per-widget black/not-black flag from color-changed broadcasts
 * and asks the drawing side to redraw through a force-update broadcast tagged 6. The raw color
 * strings are saved in one preferences file keyed by widget id, and loadColors turns them back
 * into flags in the static blackUiArray. onDeleted removes ids from memory and disk. When the
 * manager reports no widgets left for this provider, it also stops SyncManager and clears
 * CacheManager. onEnabled and onDisabled set ClockStatus and get or release the shared
 * ClockWeatherModel.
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
import com.vivo.doubletimezoneclock.util.CacheManager;
import app.clock.widget.Logger;
import com.vivo.doubletimezoneclock.util.SyncManager;
import app.clock.widget.ClockStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleTimezoneClockWidgetProviderPureSearch extends AppWidgetProvider {

    /**
     * Raw color strings keyed by the widget id written as a decimal string.
     */
    private static final String PREFERENCE_KEY = "colorPreference_light_pure_search";

    private static final String KEY_ACTION_COLOR_CHANGED = "com.widget.color.changed";
    private static final String KEY_COLOR_NAME = "colors";

    private static final String LOG_TAG = "DoubleTimezoneClockWidgetProviderPureSearch";
    private static final ComponentName providerComponent = new ComponentName(
            "com.vivo.doubletimezoneclock",
            "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderPureSearch");
    /**
     * Static so flags last for the whole process across provider instances; true only for the
     * exact string "black".
     */
    final static SparseArray<Boolean> blackUiArray = new SparseArray<Boolean>();

    /**
     * Hands out the live array, so changes made by callers alter this provider's state.
     */
    public static SparseArray<Boolean> getBlackUiArray(){
        return blackUiArray;
    }


    /**
     * Empties the whole preferences file; commit writes synchronously.
     */
    public static void clearPreferences(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.commit();
    }

    private final FrameLayout frameLayout = null;

    /**
     * Handles only the color-changed action, and only for ids bound to this provider. It updates
     * the flags, saves the raw strings, then broadcasts a force update for the changed ids.
     */
    private void recolorWidget(Context context, Intent intent) {
        if (!KEY_ACTION_COLOR_CHANGED.equals(intent.getAction()))
            return;
        ComponentName componentName = new ComponentName(context,
                DoubleTimezoneClockWidgetProviderPureSearch.class);
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(componentName);
        HashMap<Integer, String> colors = null;

        try{
            // A missing map ends the method quietly; a map of the wrong type throws
            // ClassCastException, which is logged below.
            colors = (HashMap<Integer, String>) intent.getSerializableExtra(KEY_COLOR_NAME);
            if (colors == null)
                return;
        }catch (Exception ex){
            Logger.logSevere(LOG_TAG, "recolorWidget,colors hashMap illegal,exception = " + ex.getMessage());
            return;
        }
        HashMap<Integer, String> colorChanged = new HashMap<Integer, String>();
        List<Integer> colorChangedList = new ArrayList<Integer>();
        for (int j = 0; j < ids.length; j++) {
            int id = ids[j];
            if (colors.containsKey(id) && colors.get(id) != null) {
                String colorChangedStr = colors.get(id);
                // Any non-null string is accepted, including "", which gives a false flag.
                if (colorChangedStr != null) {
                    boolean isBlackUI = "black".equals(colorChangedStr);
                    blackUiArray.put(id, isBlackUI);
                    colorChanged.put(id, colorChangedStr);
                    colorChangedList.add(id);
                }
            }
        }
        // Merges only the changed ids into the file; other stored ids stay.
        saveColors(context, colorChanged);
        // Built in the order of ids: ids [3,4] with map {4:"black"} gives [4].
        int[] updateIds = new int[colorChangedList.size()];
        for(int i = 0; i < colorChangedList.size(); i ++){
            int element = colorChangedList.get(i);
            updateIds[i] = element;
        }
        Logger.logDevInfo(LOG_TAG,
                "doubletimezone ids is " + Arrays.toString(ids) + " recolor ids is " + colors + "recolor doubletimezone ids is "
                        + Arrays.toString(updateIds));
        sendForceUpdate(context, updateIds);
    }

    /**
     * The providerFrom value 6 sets this provider apart from the 1924 provider, which sends 9; the
     * broadcast goes out even with an empty id array.
     */
    public static void sendForceUpdate(Context context, int[] ids){
        Intent intent = new Intent();
        intent.setAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        intent.putExtra("providerFrom", 6);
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
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
        Logger.logDebug(LOG_TAG, "onEnabled");
        ClockStatus.setStatus(context, 0);
        ClockWeatherModel.getInstance(context);
    }

    /**
     * 该函数将在容纳的最后一个appWidget被移除回调,可以在这里取消已有的一些事件
     * @param context
     */
    @Override
    public void onDisabled(Context context) {
        // The shared model is released only when no provider of any kind is alive; the flags and
        // the file are emptied whatever the answer.
        super.onDisabled(context);
        Logger.logDebug(LOG_TAG, "onEisabled");
        ClockStatus.setStatus(context, -1);
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            ClockWeatherModel.getInstance(context).requestRelease();
        }
        blackUiArray.clear();
        clearPreferences(context);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        Logger.logDevInfo(LOG_TAG, "onDeleted appWidgetIds =");
        for (int id : appWidgetIds) {
            Logger.logDevInfo(LOG_TAG, id + ";");
            blackUiArray.remove(id);
        }
        if (AppWidgetManager.getInstance(context).getAppWidgetIds(providerComponent).length == 0) {
            SyncManager.get(context).stopSync();
            CacheManager.get(context).clear();
        }
        removePreferences(context, appWidgetIds);
    }

    // 接收 Widget发送的数据
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Logger.logDebug(LOG_TAG, "onReceive : action = " + intent.getAction());
        recolorWidget(context, intent);
    }

    /**
     * Keys must be decimal ids or Integer.parseInt throws. Entries are merged into the array, and
     * existing ones are not cleared.
     */
    public static void loadColors(Context context){
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY, Context.MODE_PRIVATE);
        Map<String, ?> colors = preferences.getAll();
        for (String key : colors.keySet()) {
            boolean isBlackUI = "black".equals(colors.get(key));
            blackUiArray.put(Integer.parseInt(key), isBlackUI);
        }
    }

    /**
     * A null context or map is logged and ignored; otherwise the entries are merged into the file.
     */
    public static void saveColors(Context context, HashMap<Integer, String> colorMap) {
        if (context == null || colorMap == null) {
            Logger.logDevInfo(LOG_TAG,
                    "savePreferences,illeagel input,context == null || colorMap == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Set<Integer> keySet = colorMap.keySet();
        for (Integer id : keySet) {
            editor.putString(String.valueOf(id), colorMap.get(id));
        }
        editor.commit();
    }

    /**
     * Removes each id's key; ids never stored cause no error.
     */
    public static void removePreferences(Context context, int[] ids) {
        if (context == null || ids == null) {
            Logger.logDevInfo(LOG_TAG,
                    "removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences(
                PREFERENCE_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        for (int id : ids) {
            editor.remove(String.valueOf(id));
        }
        editor.commit();
    }
}
