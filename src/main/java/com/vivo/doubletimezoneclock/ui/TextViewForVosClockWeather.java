/*
 * A TextViewEnhanced whose initProperties sets a typeface that TypefaceCache loads from a fixed
 * system font path; recoloring is inherited.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.superx.TypefaceCache;

@RemoteViews.RemoteView
public class TextViewForVosClockWeather extends TextViewEnhanced {
    private Context mContext;

    public TextViewForVosClockWeather(Context context) {
        super(context);
        // initProperties runs twice: once from the super constructor through the override, and
        // again here.
        initProperties(context);
    }

    public TextViewForVosClockWeather(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TextViewForVosClockWeather(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProperties(context);
    }

    @Override
    public void initProperties(Context context) {
        mContext = context;
        // The path is fixed, so every instance asks TypefaceCache for the same font file.
        Typeface typeface = TypefaceCache.loadSystemTypeface("/system/fonts/Roboto-Regular.ttf");
        setTypeface(typeface);
    }
}
