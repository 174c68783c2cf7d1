/*
 * A linear layout that RemoteViews can inflate, holding a context for launching a clock timer
 * screen and logging child clicks. entryClock starts a fixed clock component in a fresh task, and
 * putValue makes this layout the click listener of its children.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RemoteViews;

import app.clock.widget.CommonUtils;
import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class DoubleClockWeatherLayout extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private final String TAG = "DoubleClockWeatherLayout";
    public DoubleClockWeatherLayout(Context context) {
        super(context);
        this.mContext = context;
    }

    public DoubleClockWeatherLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public DoubleClockWeatherLayout(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * CLEAR_TASK together with NEW_TASK starts the target activity in a fresh task. Failures are
     * logged and not rethrown.
     */
    private void entryClock() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.BBKClock",
                    "com.android.BBKClock.Timer");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fromwidget", true);
            CommonUtils.startActivitySafely(mContext, intent);
        } catch (Exception e) {
            Logger.logDevDebug(TAG, "doubleclockweather entryClock error" + e);
        }
    }

    /**
     * Only direct children get this listener; views nested deeper do not.
     */
    private void putValue() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            view.setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.logDevDebug(TAG, "DoubleClockWeatherLayout onAttachedToWindow()");
    }

    @Override
    public void onClick(View v) {
        // Only logs the clicked child's id.
        Logger.logDevDebug(TAG, "DoubleClockWeatherLayout onClick v.getID = " + v.getId());
    }
}
