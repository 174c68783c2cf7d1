/*
 * Text view for RemoteViews layouts whose typeface comes from CommonUtils.getWidgetTypeface; each
 * of the three constructors runs the superclass constructor and then initProperties.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import app.clock.widget.CommonUtils;

@RemoteViews.RemoteView
public class TimeShowForOS9 extends TextViewEnhanced {

    private Context mContext;

    public TimeShowForOS9(Context context) {
        super(context);
        initProperties(context);
    }

    public TimeShowForOS9(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TimeShowForOS9(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties(context);
    }

    /**
     * Overrides the base setup hook to keep the context and apply the widget typeface, so text set
     * later renders in that font.
     */
    @Override
    public void initProperties(Context context) {
        this.mContext = context;
        setTypeface(CommonUtils.getWidgetTypeface(context));
    }
}
