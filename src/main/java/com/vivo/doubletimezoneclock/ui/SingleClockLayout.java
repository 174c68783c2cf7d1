/*
 * LinearLayout for one clock that logs attach and click events and can open a clock activity.
 * entryClock starts an explicit component in a new, cleared task with a "fromwidget" extra through
 * CommonUtils.startActivitySafely. It logs any exception instead of throwing.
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

/**
 * LinearLayout holding a single clock.
 */
@RemoteViews.RemoteView
public class SingleClockLayout extends LinearLayout implements View.OnClickListener {

    private final String TAG = "SingleClockLayout";
    private Context mContext;


    /**
     * Used to create a new SingleClockLayout from code.
     *
     */
    public SingleClockLayout(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Used when inflating a SingleClockLayout from XML.
     */
    public SingleClockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * Used when inflating a SingleClockLayout from XML and
     * applying a style.
     */
    public SingleClockLayout(Context context, AttributeSet attrs, int defStyle, int d) {
        // The fourth argument is ignored; only defStyle reaches LinearLayout.
        super(context, attrs, defStyle);
        mContext = context;
    }
	
    /**
     * Makes this layout the click listener of each direct child so child clicks reach onClick;
     * nested views are not covered.
     */
    private void putValue() {

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.logDevDebug(TAG, "SingleClockLayout onAttachedToWindow()");
    }

    /**
     * Only logs the id of the clicked view.
     */
    @Override
    public void onClick(View v) {
        Logger.logDevDebug(TAG, "SingleClockLayout onClick ,v.getID()=" + v.getId());
    }
	
    public void entryClock() {
        try {
            Intent intent = new Intent();
            intent.setClassName("com.android.BBKClock", "com.android.BBKClock.Timer");
            // CLEAR_TASK with NEW_TASK starts the target in a fresh task, removing any activities
            // already in it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("fromwidget", true);
            CommonUtils.startActivitySafely(mContext, intent);
        } catch (Exception e) {
            Logger.logDevDebug(TAG, "entryClock error" + e);
        }

    }

   
}
