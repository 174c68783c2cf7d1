package com.vivo.doubletimezoneclock.widgetconfig;

/**
 * A widget id bound by this app's own AppWidgetHost for the preview.
 */
public class WidgetInfo {
    /**
     * Allocated by WidgetConfigManager's host and deleted by its next startBinding or
     * unbindAppWidget.
     */
    private final int widgetId;

    public WidgetInfo(int widgetId) {
        this.widgetId = widgetId;
    }

    public int getWidgetId() {
        return widgetId;
    }
}
