package app.clock.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;

public class WidgetProviderStatus {
    private static final ComponentName widgetComponent = new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderClockWeatherForVos");

    /**
     * True when at least one widget of this provider, or of any other provider of this app, is
     * placed; a null or empty id array counts as none.
     */
    public static boolean isAnyProviderAlive(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(widgetComponent);
        boolean z = true;
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            z = false;
        }
        for (AppWidgetProviderInfo info : appWidgetManager.getInstalledProviders()) {
            if (!context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = appWidgetManager.getAppWidgetIds(info.provider);
            if (ids != null && ids.length > 0) {
                z = true;
            }
        }
        Logger.logDevDebug("DoubletimezoneClock.ProviderStatus_RD", "isAnyProviderALive... = " + z);
        return z;
    }
}
