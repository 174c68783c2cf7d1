package com.vivo.doubletimezoneclock.widgetconfig;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the live preview (a LauncherAppWidgetHostView) of the widget on the weather screen.
 */
public class AppwidgetContainer extends FrameLayout {
    /**
     * All three constructors pass through, so the view inflates from XML with or without a style.
     */
    public AppwidgetContainer(Context context) {
        super(context);
    }

    public AppwidgetContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppwidgetContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
