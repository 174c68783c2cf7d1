package com.vivo.doubletimezoneclock.widgetconfig;

import android.appwidget.AppWidgetHostView;
import android.content.Context;

/**
 * The host view WidgetConfigManager's AppWidgetHost creates for the preview widget.
 */
public class LauncherAppWidgetHostView extends AppWidgetHostView {
    /**
     * Behaves as AppWidgetHostView does; only the type differs.
     */
    public LauncherAppWidgetHostView(Context context) {
        super(context);
    }
}
