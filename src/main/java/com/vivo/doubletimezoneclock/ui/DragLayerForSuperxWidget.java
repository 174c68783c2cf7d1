/*
 * Root container for the widget that adds launcher-state and display-rotation handling to the
 * double-tap behaviour it inherits. On attach it registers with LauncherStateManager and a
 * DisplayManager listener, applies the widget scale, normalizes font scale and sets its vertical
 * offset. Detaching undoes those registrations and drops pending handler work. Launcher state
 * callbacks are posted to a main-looper handler, which rescales the layer and pushes the new state
 * to every descendant implementing LauncherStateApplyListener. Display changes recompute the
 * offset from the current configuration orientation.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.DoubleClickScreenOffHelperForWidget;
import app.clock.widget.FontScaleUtils;
import app.clock.widget.Logger;

import launcher.state.LauncherStateApplyListener;
import launcher.state.LauncherStateInfo;
import launcher.state.LauncherStateListener;
import launcher.state.LauncherStateManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget root layer that follows launcher state changes and display orientation.
 */
@RemoteViews.RemoteView
public class DragLayerForSuperxWidget extends DragLayerForWidget implements LauncherStateListener{

    private static final String TAG = "DragLayerForSuperxWidget";
    /**
     * This is not the superclass field of the same name: it is created in onAttachedToWindow here
     * and released in onDetachedFromWindow here.
     */
    DoubleClickScreenOffHelperForWidget mDoubleClickScreenOffHelper;
    Context mContext;
    /**
     * Set by the first init call, so the display objects and listener are built once per instance.
     */
    private boolean mIsInited = false;
    private boolean mIsBroadcastRegistered = false;
    private boolean mIsLandscape = false;

    private DisplayManager mDisplayManager;
    private WindowManager mWindowManager;
    private DisplayManager.DisplayListener mDisplayListener;

    /**
     * Bound to the main looper, so runnables posted from onLauncherStateChange run on the UI
     * thread whichever thread delivers the callback. It is emptied on detach.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Used to create a new DragLayerForSuperxWidget from code.
     *
     * @param context The application's context.
     */
    public DragLayerForSuperxWidget(Context context) {
        super(context);        
        init(context);
    }

    /**
     * Used when inflating a DragLayerForSuperxWidget from XML.
     *
     * @param context The application's context.
     * @param attrs   The attributes defined in XML.
     */
    public DragLayerForSuperxWidget(Context context, AttributeSet attrs) {
        super(context, attrs);        
        init(context);
    }

    /**
     * Used when inflating a DragLayerForSuperxWidget from XML and
     * applying a style.
     *
     * @param context  The application's context.
     * @param attrs    The attributes defined in XML.
     * @param defStyle The style to apply to this DragLayerForSuperxWidget.
     */
    public DragLayerForSuperxWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

  
    /**
     * Invalidates this layer, then hands stateInfo to each descendant implementing
     * LauncherStateApplyListener in getAllChildViews order. Nested listeners are reached, not only
     * direct children; with no descendants it only logs.
     */
    private void flashView(LauncherStateInfo stateInfo) {
        invalidate();
        getChildCount();
        List<View> childViewList= getAllChildViews(this);
        if (childViewList != null && childViewList.size() > 0) {
            Logger.logDevDebug(TAG, "flashView,childViewList.size = " + childViewList.size());
            for (View childView : childViewList) {
                if(childView instanceof LauncherStateApplyListener){
                    LauncherStateApplyListener applyListener = (LauncherStateApplyListener) childView;
                    applyListener.onLauncherStateChangeApplay(stateInfo);
                }
            }
        } else {
            Logger.logDevDebug(TAG, "flashView,childViewList is empty");
        }
    }

    /**
     * Builds a depth-first, pre-order list of all descendants, excluding view itself. For children
     * A (holding A1) and B the result is A, A1, B; a non-ViewGroup yields an empty list.
     */
    private List<View> getAllChildViews(View view) {
        List<View> list = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                list.add(viewChild);
                // 再次 调用本身（递归）
                list.addAll(getAllChildViews(viewChild));
            }
        }
        return list;
    }

    /**
     * Called from every constructor; the mIsInited check makes later calls return early. The
     * display listener is created here but registered only on attach.
     */
    private void init(Context context) {
        Logger.logDevInfo(TAG,"init mIsInited="+mIsInited);
        if (mIsInited) {
            return;
        }
        mContext = context;
        LauncherStateManager.getInstance(context);
        mIsInited = true;

        FontScaleUtils.normalizeFontScale(mContext.getResources());            
        mDisplayManager = (DisplayManager) getContext().getSystemService(Context.DISPLAY_SERVICE);
        mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        mDisplayListener = new DisplayManager.DisplayListener() {
            @Override
            public void onDisplayAdded(int displayId) {
            }
            @Override
            public void onDisplayChanged(int displayId) {
                Logger.logDebug(TAG,"onDisplayChanged");
                updateViewForOrientationChanged();
            }
            @Override
            public void onDisplayRemoved(int displayId) {
            }
        };
    }

    private void registerDisplay(){
        // new Handler() binds to the calling thread's looper; because this runs from
        // onAttachedToWindow, display callbacks arrive on the UI thread.
        mDisplayManager.registerDisplayListener(mDisplayListener, new Handler());
    }

    private void unregisterDisplay(){
        mDisplayManager.unregisterDisplayListener(mDisplayListener);
    }

    /**
     * mIsLandscape follows the default display's rotation (90 or 270 degrees), while the offset
     * follows the configuration orientation. In landscape translationY is cleared; in any other
     * orientation the layer shifts down by superx_translation_y pixels.
     */
    private void updateViewForOrientationChanged(){
        int rotation = mWindowManager.getDefaultDisplay().getRotation();

        mIsLandscape = ( rotation == Surface.ROTATION_90  || rotation == Surface.ROTATION_270);
        String logContent = null;
        if(Configuration.ORIENTATION_LANDSCAPE == getResources().getConfiguration().orientation){
            setTranslationY(0);
            logContent = "updateViewForOrientationChanged setTranslationY 0";
        } else {
            setTranslationY(getResources().getDimensionPixelSize(R.dimen.superx_translation_y));
            logContent = "updateViewForOrientationChanged setTranslationY 1";
        }
        Logger.logDebug(TAG, logContent);
 
    }


	
    @Override
    protected void onAttachedToWindow() {
        Logger.logDevDebug(TAG, "onAttachedToWindow......");
       
        mDoubleClickScreenOffHelper = new DoubleClickScreenOffHelperForWidget(mContext);
        setOnClickListener(this);
        super.onAttachedToWindow();

        // Paired with removeListener on detach. The scale, font and offset steps after it bring
        // the view up to date at once instead of waiting for the first state or display callback.
        LauncherStateManager.getInstance(mContext).addListener(this);

        LauncherStateManager.getInstance(mContext).adjustWidgetScale(this);
        FontScaleUtils.normalizeFontScale(mContext.getResources());
        updateViewForOrientationChanged();
        registerDisplay();
    }


    @Override
    protected void onDetachedFromWindow() {
        Logger.logDevDebug(TAG, "onDetachedFromWindow......");
        mDoubleClickScreenOffHelper.release();

        super.onDetachedFromWindow();
        LauncherStateManager.getInstance(mContext).removeListener(this);
        // Discards state-change runnables still queued, so none touch the view after it leaves the
        // window.
        mHandler.removeCallbacksAndMessages(null);
       
        unregisterDisplay();
    }
    @Override
    public void onLauncherStateChange(final LauncherStateInfo stateInfo) {
        Logger.logDevDebug(TAG, "onLauncherStateChange..."+stateInfo);
        mHandler.post(new Runnable(){
            @Override
            public void run() {
                LauncherStateInfo.logInfo(stateInfo,"onLauncherStateChange");

                LauncherStateManager.getInstance(mContext).adjustWidgetScale(DragLayerForSuperxWidget.this);  
                flashView(stateInfo);
            }
        });
    }

   
}
