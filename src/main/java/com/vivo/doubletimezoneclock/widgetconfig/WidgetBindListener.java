package com.vivo.doubletimezoneclock.widgetconfig;

/**
 * Told on the main thread how the preview widget was bound by WidgetConfigManager.
 */
public interface WidgetBindListener {
    /** true once the preview widget id is bound to its provider. */
    void onWidgetStateChange(boolean state);

    /** true when the previewed widget is not on the launcher yet, so the "add widget" tip shows. */
    void onWidgetShowChange(boolean isShow);

    /**
     * Hands over the newly allocated preview id, after onWidgetStateChange and before
     * onWidgetShowChange.
     */
    void bindAppWidget(WidgetInfo info);
}
