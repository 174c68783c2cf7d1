package com.vivo.doubletimezoneclock.widgetconfig;

import android.content.ComponentName;

/**
 * One of this app's widget providers with the type and priority from its receiver meta-data.
 */
public class WidgetConfig {
    private final String type;
    private final ComponentName provider;
    private final int priority;

    /**
     * Keeps the values as given; no check is made on type, provider or priority.
     */
    public WidgetConfig(String type, ComponentName provider, int priority) {
        this.type = type;
        this.provider = provider;
        this.priority = priority;
    }

    public ComponentName getProvider() {
        return provider;
    }
}
