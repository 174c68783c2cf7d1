/*
 * A text view that RemoteViews layouts, such as app widgets, can inflate. On construction it takes
 * its typeface from CommonUtils.getWidgetTypeface and adds no other behaviour.
 */
package com.vivo.doubletimezoneclock.monster;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.ui.TextViewEnhanced;
import app.clock.widget.CommonUtils;

/**
 * RemoteViews inflates only classes that carry this annotation. Without it, a widget layout that
 * names this view fails to inflate.
 */
@RemoteViews.RemoteView
public class TimeShowForMonster extends TextViewEnhanced {
    private Context mContext;

    public TimeShowForMonster(Context context) {
        super(context);
        initProperties(context);
    }

    public TimeShowForMonster(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TimeShowForMonster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProperties(context);
    }

    /**
     * Every constructor calls this, so the typeface from CommonUtils is applied however the view is
     * created.
     */
    public void initProperties(Context context) {
        mContext = context;
        setTypeface(CommonUtils.getWidgetTypeface(context));
    }
}
