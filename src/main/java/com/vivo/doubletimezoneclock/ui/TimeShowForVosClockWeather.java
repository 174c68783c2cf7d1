/*
 * Text view for RemoteViews layouts that renders in a Roboto Light face loaded from assets through
 * TypefaceCache; all three constructors call the superclass constructor and then initProperties.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import com.vivo.doubletimezoneclock.superx.TypefaceCache;

@RemoteViews.RemoteView
public class TimeShowForVosClockWeather extends TextViewEnhanced {

    private Context mContext;

    public TimeShowForVosClockWeather(Context context) {
        super(context);
        initProperties(context);
    }

    public TimeShowForVosClockWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TimeShowForVosClockWeather(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties(context);
    }

    /**
     * Stores the context and sets the typeface that TypefaceCache returns for the asset path
     * font/Roboto-Light.ttf, so text set later uses that font.
     */
    @Override
    public void initProperties(Context context) {
        this.mContext = context;
        setTypeface(TypefaceCache.loadAssetTypeface("font/Roboto-Light.ttf", context));
    }
}
