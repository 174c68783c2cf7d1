/*
 * Provides a variant of AnimWidgetView, marked usable inside RemoteViews, that only supplies
 * browser-specific action strings for its active and inactive states. Every constructor and
 * lifecycle hook passes straight to the base class.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.AnimWidgetView;

@RemoteViews.RemoteView
public class BrowserAnimWidgetView extends AnimWidgetView {
    private static final String TAG = "BrowserAnimWidgetView";

    public BrowserAnimWidgetView(Context context) {
        super(context);
    }

    public BrowserAnimWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrowserAnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BrowserAnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected String getOnActiveBroadcast() {
        // Returns the action string for the active state. The inactive string differs only in its
        // last part.
        return "com.vivo.doubletimezoneclock.browser.view.on.active";
    }

    @Override
    protected String getOnInActiveBroadcast() {
        return "com.vivo.doubletimezoneclock.browser.view.on.inactive";
    }
}
