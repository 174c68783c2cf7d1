package com.vivo.doubletimezoneclock.widgetconfig;

/**
 * The app's own widget host (the preview in DeskTopWeatherActivity). Only the host id so far:
 * widgets bound under it are this app's previews, not widgets the launcher shows.
 */
public class WidgetConfigManager {
    private static final int HOST_ID = 1024;

    public static int getHostId() {
        return HOST_ID;
    }
}
