/*
 * Root FrameLayout of the widget that turns two quick, nearby taps into a screen-off request and
 * relays skin updates to its descendants. onTouchEvent records each finger-up position, keeping
 * the previous one, before the framework dispatches the click; onClick then compares time and
 * distance with the previous tap. The click listener and DoubleClickScreenOffHelperForWidget are
 * set up on attach, and the helper is released on detach. onUpdateSkin, callable through
 * RemoteViews, passes the skin string to every descendant implementing RecolorListener.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.RemotableViewMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import app.clock.widget.CommonUtils;
import app.clock.widget.DoubleClickScreenOffHelperForWidget;
import app.clock.widget.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Widget root layer that handles double clicks and forwards recolor requests to its children.
 */
@RemoteViews.RemoteView
public class DragLayerForWidget extends FrameLayout implements View.OnClickListener {

    private static final String TAG = "DragLayerForWidget";
    DoubleClickScreenOffHelperForWidget mDoubleClickScreenOffHelper;
    Context mContext;
    /**
     * Maximum milliseconds between two clicks for them to count as a double click.
     */
    private final int DOUBLE_CLICK_SPAN_TIME = 400;
    /**
     * Upper bound for the CommonUtils.screenInches value between the last two finger-up points.
     */
    private final double DOUBLE_CLICK_SPAN_DISTANCE = 0.39370078740157477;
    /**
     * Zero means no first click is pending.
     */
    private long mLastOnClickTime = 0;

    /**
     * Previous and latest ACTION_UP positions in view coordinates, shifted on each finger-up.
     */
    private float mBeforeX = 0;
    private float mBeforeY = 0;
    private float mNowX = 0;
    private float mNowY = 0;

    /**
     * Used to create a new DragLayerForWidget from code.
     *
     * @param context The application's context.
     */
    public DragLayerForWidget(Context context) {
        super(context);
        init(context);
    }

    /**
     * Used when inflating a DragLayerForWidget from XML.
     *
     * @param context The application's context.
     * @param attrs   The attributes defined in XML.
     */
    public DragLayerForWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Used when inflating a DragLayerForWidget from XML and
     * applying a style.
     *
     * @param context  The application's context.
     * @param attrs    The attributes defined in XML.
     * @param defStyle The style to apply to this DragLayerForWidget.
     */
    public DragLayerForWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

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
    private void init(Context context) {
        mContext = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    @Override
    protected void onAttachedToWindow() {

        Logger.logDevDebug(TAG, "onAttachedToWindow......");
        mDoubleClickScreenOffHelper = new DoubleClickScreenOffHelperForWidget(mContext);
        setOnClickListener(this);
        super.onAttachedToWindow();
    }

    /**
     * Example: a click at elapsed time 1000 stores 1000. A second click at 1300 is 300 ms later,
     * under 400, so if the two up points are close enough the helper runs and the time resets to
     * 0; a third tap then starts a new pair. Had the second click come at 1500, it would become
     * the new first click. Clicks before attach are ignored.
     */
    @Override
    public void onClick(View v) {
        long time = SystemClock.elapsedRealtime();
        if(mDoubleClickScreenOffHelper == null) return;
        Logger.logDevDebug(TAG, "onclick..........."+"oldtime="+mLastOnClickTime+"newtime="+time);
        if(	mLastOnClickTime != 0 
                            && (time - mLastOnClickTime) < DOUBLE_CLICK_SPAN_TIME
                            && CommonUtils.screenInches(mContext,(int)mBeforeX,(int)mBeforeY,
                            (int)mNowX, (int)mNowY) < DOUBLE_CLICK_SPAN_DISTANCE
                                    ){
            mDoubleClickScreenOffHelper.sleepScreenIfEnabled();
            mLastOnClickTime = 0;
            return;
        }
        mLastOnClickTime = time;
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.logDevDebug(TAG, "onDetachedFromWindow......");
        mDoubleClickScreenOffHelper.release();

        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        Logger.logDebug(TAG, "onTouchEvent action = " + action);
        // Updated before super.onTouchEvent, which is where the framework queues the click, so
        // onClick sees this gesture's position.
        if (action == MotionEvent.ACTION_UP) {
            mBeforeX = mNowX;
            mBeforeY = mNowY;
            mNowX = ev.getX();
            mNowY = ev.getY();
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Every matching descendant receives skinInfo, not just direct children, in depth-first order.
     */
    @RemotableViewMethod
    public void onUpdateSkin(String skinInfo) {
        Logger.logDevDebug("Doubletimezoneclock.RecolorDebug", "draglayer onUpdateSkin:" + skinInfo);

        getChildCount();
        List<View> childViewList= getAllChildViews(this);
        if (childViewList != null && childViewList.size() > 0) {
            Logger.logDevDebug(TAG, "onUpdateSkin,childViewList.size = " + childViewList.size());
            for (View childView : childViewList) {
                if(childView instanceof RecolorListener){
                    RecolorListener recolorListener = (RecolorListener) childView;
                    recolorListener.onRecolor(skinInfo);
                }
            }
        } else {
            Logger.logDevDebug(TAG, "onUpdateSkin,childViewList is empty");
        }
    }
}
