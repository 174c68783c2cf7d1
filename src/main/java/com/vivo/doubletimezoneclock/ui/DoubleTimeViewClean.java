/*
 * Each of the four constructors forwards to TextViewWithoutPaddings and then calls initProperties.
 * Every instance, whether inflated from a RemoteViews layout or built in code, therefore gets the
 * typeface CommonUtils.getHiQiHeiTypeface returns for 3.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.clock.widget.CommonUtils;

/**
 * Time text view that applies its own typeface.
 */

@RemoteViews.RemoteView
public class DoubleTimeViewClean extends TextViewWithoutPaddings {

    private static final String TAG = "DoubleTimeViewClean";

    public DoubleTimeViewClean(Context context) {
        super(context);
        initProperties();
    }

    public DoubleTimeViewClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties();
    }

    public DoubleTimeViewClean(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProperties();
    }

    public DoubleTimeViewClean(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initProperties();
    }

    /**
     * Initialize view property, set clock View typeface
     */
    public void initProperties() {
        // Runs after the super constructor and overrides any XML typeface. DoubleTemperatureView
        // asks the same helper with 4.
        setTypeface(CommonUtils.getHiQiHeiTypeface(3));
    }


}
