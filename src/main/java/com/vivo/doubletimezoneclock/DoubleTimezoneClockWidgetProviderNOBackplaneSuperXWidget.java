/*
 * Handles the lifecycle broadcasts of one app widget provider and keeps per-widget state in step
 * with the widgets placed. onEnabled sets up the widget cache, clock status and clock model, and
 * onUpdate broadcasts a force-update intent for the given ids and registers them with
 * SceneLauncher. onDeleted drops each id from the two static SparseArrays, both colour preference
 * files and the cache, then re-registers the ids still placed. onDisabled clears all of that and
 * releases the model when no provider is alive. The static arrays and preference files are shared
 * by every instance of this class in the process, and each of the four callbacks reports its event
 * name to StatsReporter.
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

import com.vivo.doubletimezoneclock.cache.WidgetCacheManager;
import app.clock.widget.ClockStatus;
import app.clock.widget.Logger;
import app.clock.widget.WidgetProviderStatus;
import com.vivo.doubletimezoneclock.util.SceneLauncher;

import java.util.Arrays;

public class DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget extends AppWidgetProvider
{

    // 小部件组件，设置体验卡小部件的包名和类名
    private static final ComponentName widgetComponent =
            new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderSuperXWidget");


    // 定义SparseArray数组，IntWidgetId为key， 小部件启用状态为value
    static final SparseArray<Boolean> enabledStates = new SparseArray<>();

    // 定义SparseArray数组，IntWidgetId为key，小部件自定义标签为value
    static final SparseArray<String> widgetLabels = new SparseArray<>();

    // 定义FrameLayout变量contentLayout
    private final FrameLayout contentLayout = null;

    /**
     * Only delegates; the base AppWidgetProvider routes each broadcast to onEnabled, onUpdate,
     * onDeleted or onDisabled below.
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        super.onReceive(context, intent);
    }

    /**
     * 第一个小部件创建时该方法调用（例如，同时存在的多个小部件，仅首次创建时调用）
     *
     * @param context The Context in which this receiver is running.
     */
    @Override
    public void onEnabled(Context context)
    {
        super.onEnabled(context);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget", "onEnabled");
        WidgetCacheManager.getInstance(context).init();
        // Status 0 here pairs with the -1 set in onDisabled.
        ClockStatus.setStatus(context, 0);
        // The return value is unused; the call is kept only for its effect on the shared model.
        ClockWeatherModel.getInstance(context);
        // 上报数据
        StatsReporter.getInstance(context).report("onEnabled");
    }

    /**
     *  小部件需要更新时调用该方法
     * */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
    {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget", "onUpdate appWidgetIds = " + Arrays.toString(appWidgetIds));
        // Widgets are refreshed through a broadcast rather than through appWidgetManager directly.
        sendForceUpdate(context, appWidgetIds);
        // 上报数据
        StatsReporter.getInstance(context).report("onUpdate");
        final String widgetClassName = getClass().getName();
        // Registers under the runtime class name, so a subclass registers under its own name; an
        // empty id array skips the call.
        if (!TextUtils.isEmpty(widgetClassName) && appWidgetIds.length > 0) {
            SceneLauncher.getInstance(context).addWidgets(widgetClassName, appWidgetIds);
        }
    }
    /**
     * 获取各个小部件启用状态
     */
    public static SparseArray<Boolean> getEnabledStates()
    {
        // Returns the live static array, not a copy, so a caller's changes are seen by every
        // instance in the process.
        return enabledStates;
    }

    /**
     * 清除缓存体验卡颜色偏好设置参数
     */
    public static void clearPreferences(Context context)
    {
        // Both colour preference files are wiped; commit writes synchronously and its boolean
        // result is ignored.
        SharedPreferences spWidget = context.getSharedPreferences("colorPreference_superx_widget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spWidget.edit();
        editor.clear();
        editor.commit();
        spWidget =context.getSharedPreferences("colorPreference_superx_widget_plus", Context.MODE_PRIVATE);
        editor = spWidget.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 删除对应的体验卡颜色偏好设置参数
     */
    public static void removePreferences(Context context, int[] removeKeys){
        // Null input logs and returns without touching either file.
        if(context == null || removeKeys == null){
            Logger.logDebug("DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget","removePreferences,illeagel input,context == null || removeKeys == null!");
            return;
        }
        SharedPreferences spWidget = context.getSharedPreferences("colorPreference_superx_widget", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spWidget.edit();
        for(int removeId:removeKeys) {
            // Keys are widget ids as decimal strings, so id 57 removes key "57"; ids with no
            // stored entry are skipped without error.
            editor.remove(String.valueOf(removeId));
        }
        editor.commit();
        spWidget =context.getSharedPreferences("colorPreference_superx_widget_plus", Context.MODE_PRIVATE);
        editor = spWidget.edit();
        for(int removeId:removeKeys) {
            editor.remove(String.valueOf(removeId));
        }
        editor.commit();
    }
    /**
     * 获取各个小部件自定义标签
     */
    public static SparseArray<String> getLabels(){
        return widgetLabels;
    }

    /**
     * 通知体验卡刷新
     * */
    public static void sendForceUpdate(Context context, int[] appWidgetIds) {
        final Intent update = new Intent();
        //通知特定体验卡刷新
        update.setAction("com.vivo.doubletimezoneclock.action.WIDGET_FORCE_UPDATE");
        // The id array is sent unchanged with the broadcast; receivers pick it up by the action
        // string.
        update.putExtra("providerFrom", 14);
        update.putExtra("updateAppWidgetIds", appWidgetIds);
        context.sendBroadcast(update);
    }

    /**
     * 小部件被删除时调用，清除对应的状态与偏好设置
     * */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {
        super.onDeleted(context, appWidgetIds);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget", "onDeleted appWidgetIds = " + Arrays.toString(appWidgetIds));
        // SparseArray.remove on an id that was never stored does nothing, so deleting the same id
        // twice leaves the arrays consistent.
        for (int appWidgetId : appWidgetIds) {
            enabledStates.remove(appWidgetId);
            widgetLabels.remove(appWidgetId);
        }
        removePreferences(context, appWidgetIds);
        // 上报数据
        StatsReporter.getInstance(context).report("onDeleted");
        WidgetCacheManager.getInstance(context).remove(appWidgetIds);
        final String widgetClassName = getClass().getName();
        // Removes every widget registered under this class name, then registers the ids still placed.
        SceneLauncher.getInstance(context).removeWidgets(widgetClassName);
        // Asks the platform which ids it still lists for this provider; when none come back, the
        // class stays unregistered after removeWidgets.
        final int[] remainingIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass()));
        if (remainingIds != null && remainingIds.length > 0) {
            SceneLauncher.getInstance(context).addWidgets(widgetClassName, remainingIds);
        }
    }

    /**
     * 最后一个桌面双时区小部件删除时该方法调用
     * 如创建4个双时区小部件，第4个删除时该方法才会调用
     *
     * @param context The Context in which this receiver is running.
     */
    @Override
    public void onDisabled(Context context)
    {
        super.onDisabled(context);
        Logger.logDebug("DoubleTimezoneClockWidgetProviderNOBackplaneSuperXWidget", "onDisabled");
        // Status -1 pairs with the 0 set in onEnabled.
        ClockStatus.setStatus(context, -1);
        // 没有其他小部件启用时停止服务
        if (!WidgetProviderStatus.isAnyProviderAlive(context)) {
            // The model is released only when WidgetProviderStatus reports no provider alive;
            // otherwise it is kept.
            final ClockWeatherModel clockServiceHelper = ClockWeatherModel.getInstance(context);
            clockServiceHelper.requestRelease();
        }
        // No widget of this provider remains, so all per-id state, the cache and both preference
        // files are cleared at once.
        enabledStates.clear();
        widgetLabels.clear();
        WidgetCacheManager.getInstance(context).clear();
        clearPreferences(context);
        // 上报数据
        StatsReporter.getInstance(context).report("onDisabled");
    }
}
