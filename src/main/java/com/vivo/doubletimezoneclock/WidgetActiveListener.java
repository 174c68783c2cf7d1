package com.vivo.doubletimezoneclock;

/**
 * Called by the launcher on a widget root when the widget becomes visible or hidden; it may also
 * ask the widget for its deep-shortcut data.
 */
public interface WidgetActiveListener {
    void onActive();

    void onInactive();

    /**
     * The launcher asks for this data; its format is left to the implementing widget.
     */
    String getWidgetDeepShortcutsData();
}
