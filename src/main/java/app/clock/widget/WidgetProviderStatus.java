package app.clock.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

public class WidgetProviderStatus {
    private static final ComponentName widgetComponent = new ComponentName("com.vivo.doubletimezoneclock", "com.vivo.doubletimezoneclock.DoubleTimezoneClockWidgetProviderClockWeatherForVos");

    /**
     * True only when at least one widget of this provider is placed; a null or empty id array
     * counts as none.
     */
    public static boolean isAnyProviderAlive(Context context) {
        int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(widgetComponent);
        boolean z = true;
        if (appWidgetIds == null || appWidgetIds.length <= 0) {
            z = false;
        }
        Logger.logDevDebug("DoubletimezoneClock.ProviderStatus_RD", "isAnyProviderALive... = " + z);
        return z;
    }
}
