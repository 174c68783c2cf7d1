/*
 * A TextViewEnhanced whose initProperties sets the typeface from CommonUtils.getTypeface1924;
 * recoloring is inherited unchanged.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.clock.widget.CommonUtils;

@RemoteViews.RemoteView
public class TimeShowFor1924 extends TextViewEnhanced {
    private Context mContext;

    public TimeShowFor1924(Context context) {
        super(context);
        // initProperties runs twice: once from the super constructor through the override, and
        // again here.
        initProperties(context);
    }

    public TimeShowFor1924(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TimeShowFor1924(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties(context);
    }

    @Override
    public void initProperties(Context context) {
        // This field is separate from TextViewEnhanced's private mContext, which the override
        // never sets.
        mContext = context;
        Typeface minimal_typeface = CommonUtils.getTypeface1924(context);
        setTypeface(minimal_typeface);
    }
}
