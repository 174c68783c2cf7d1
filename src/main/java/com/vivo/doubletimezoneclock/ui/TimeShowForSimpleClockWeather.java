/*
 * Text view for RemoteViews layouts whose typeface comes from
 * CommonUtils.getSimpleClockWeatherTypeface; all three constructors call the superclass
 * constructor first and then initProperties.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import app.clock.widget.CommonUtils;

/**
 * 天气属性时间字体
 */
@RemoteViews.RemoteView
public class TimeShowForSimpleClockWeather extends TextViewEnhanced {

    private Context mContext;

    public TimeShowForSimpleClockWeather(Context context) {
        super(context);
        initProperties(context);
    }

    public TimeShowForSimpleClockWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TimeShowForSimpleClockWeather(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties(context);
    }

    /**
     * Overrides the base setup hook to keep the context and apply the weather-style typeface;
     * apart from the font source, this matches the other TimeShow views shown here.
     */
    @Override
    public void initProperties(Context context) {
        this.mContext = context;
        setTypeface(CommonUtils.getSimpleClockWeatherTypeface(context));
    }
}
