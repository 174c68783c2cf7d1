/*
 * A text view that RemoteViews can inflate; every constructor sets the typeface that
 * CommonUtils.getHiQiHeiTypeface returns for 4.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.clock.widget.CommonUtils;

@RemoteViews.RemoteView
public class DoubleTemperatureView extends TextViewEnhanced {

    public DoubleTemperatureView(Context context) {
        super(context);
        initProperties();
    }

    public DoubleTemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties();
    }

    public DoubleTemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        initProperties();
    }

    public void initProperties() {
        // Runs after the super constructor, so it overrides any typeface set from XML attributes.
        setTypeface(CommonUtils.getHiQiHeiTypeface(4));
    }
}
