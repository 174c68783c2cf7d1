/*
 * Defines the common base for clock page views: a FrameLayout whose subclasses fill themselves
 * from a ClockConfigBase in onDataChange. The pager adapter calls onDataChange right after
 * inflating each page.
 */
package com.vivo.doubletimezoneclock.superx.ui.clock;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import app.clock.model.ClockConfigBase;

/**
 * The RemoteView annotation lets this view type be inflated inside RemoteViews.
 */
@RemoteViews.RemoteView
public abstract class SuperXClockBaseTemplate extends FrameLayout {

    public SuperXClockBaseTemplate(Context context) {
        super(context);
    }

    public SuperXClockBaseTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperXClockBaseTemplate(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperXClockBaseTemplate(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    //数据改变后更新界面
    public abstract void onDataChange(ClockConfigBase data);
}
