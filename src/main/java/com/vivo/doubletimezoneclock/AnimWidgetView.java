/*
 * A View that can sit in RemoteViews and reports an active or inactive state to a shared
 * WidgetAnimManager. It registers with the manager on attach and unregisters on detach. onActive
 * and onInactive replace the held status, send a broadcast limited to this app's package, and pass
 * the view type to the manager. Subclasses change the type and both broadcast actions by
 * overriding the three protected getters.
 */
package com.vivo.doubletimezoneclock;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RemoteViews;

import com.vivo.common.widget.BBKAnimWidgetBase;

import app.widget.keepalive.WidgetAnimViewStatus;
import app.widget.keepalive.WidgetAnimManager;
import app.widget.keepalive.WidgetAnimatable;
import app.clock.widget.Logger;

/**
 * This annotation lets the class be inflated inside RemoteViews layouts such as app widgets.
 */
@RemoteViews.RemoteView
public class AnimWidgetView extends View implements WidgetAnimatable , BBKAnimWidgetBase {

    private static final String TAG = "AnimWidgetView";
    private Context mContext;
    /**
     * Starts inactive in every constructor; it is replaced, never mutated, by onActive and
     * onInactive.
     */
    private WidgetAnimViewStatus mWidgetAnimViewStatus;

    public AnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // getActiveViewType runs during construction, so a subclass override runs before that
        // subclass's fields are set and must not read them.
        mWidgetAnimViewStatus = new WidgetAnimViewStatus(getActiveViewType(),false);
        mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWidgetAnimViewStatus = new WidgetAnimViewStatus(getActiveViewType(),false);
        mContext = context;
    }

    public AnimWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWidgetAnimViewStatus = new WidgetAnimViewStatus(getActiveViewType(),false);
        mContext = context;
    }

    public AnimWidgetView(Context context) {
        super(context);
        mWidgetAnimViewStatus = new WidgetAnimViewStatus(getActiveViewType(),false);
        mContext = context;
    }

    /**
     * The base type is 1; the same value goes into the status and the manager trigger calls, so an
     * override changes both.
     */
    protected int getActiveViewType() {
        return 1;
    }

    @Override
    public WidgetAnimViewStatus getWidgetAnimViewStatus() {
        return mWidgetAnimViewStatus;
    }

    @Override
    protected void onAttachedToWindow() {
        Logger.logDevDebug(TAG, "onAttachedToWindow...");
        // Pairs with removeWidget in onDetachedFromWindow; the manager instance is fetched by
        // context on each call.
        WidgetAnimManager.getInstance(mContext).addWidget(this);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logDevDebug(TAG, "onDetachedFromWindow...");
        WidgetAnimManager.getInstance(mContext).removeWidget(this);
        super.onDetachedFromWindow();
    }

    /**
     * Action broadcast when the launcher activates this view; subclasses give their own.
     */
    protected String getOnActiveBroadcast() {
        return "com.vivo.doubletimezoneclock.view.on.active";
    }

    /**
     * The inactive counterpart of getOnActiveBroadcast; override the two together so receivers see
     * matching actions.
     */
    protected String getOnInActiveBroadcast() {
        return "com.vivo.doubletimezoneclock.view.on.inactive";
    }

    public void onActive(int width, int height) {
        Logger.logDevDebug(TAG, "onActive,,,mComtext = " + mContext);
        // The width and height passed in are ignored; only the view type reaches the manager. The
        // status is kept active so the manager resends it once its service connects.
        mWidgetAnimViewStatus = new WidgetAnimViewStatus(getActiveViewType(), true);
        // setPackage restricts delivery of the broadcast to receivers inside this app's own
        // package.
        mContext.sendBroadcast(new Intent(getOnActiveBroadcast()).setPackage(mContext.getPackageName()));
        WidgetAnimManager.getInstance(mContext).triggerActive(getActiveViewType());
    }

    public void onInactive(int width) {
        Logger.logDevDebug(TAG, "onInactive,,,mComtext = " + mContext);
        // The width is ignored; getWidgetAnimViewStatus reports inactive from here until the next
        // onActive.
        mWidgetAnimViewStatus = new WidgetAnimViewStatus(getActiveViewType(), false);
        mContext.sendBroadcast(new Intent(getOnInActiveBroadcast()).setPackage(mContext.getPackageName()));
        WidgetAnimManager.getInstance(mContext).triggerInActive(getActiveViewType());
    }

}
