/*
 * Image view, usable in RemoteViews layouts, that gives touch feedback by dimming itself while
 * pressed. It registers itself as its own touch listener: a press posts a message that sets alpha
 * to 0.4, and a release or cancel posts one, delayed by 180 ms, that restores full opacity. Both
 * alpha changes run through a handler on the main looper, so they are applied on the UI thread
 * whatever thread built the view. onTouch always returns false, so touches are never consumed and
 * the view's normal click handling still runs.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class TransparentImageView extends ImageView implements View.OnTouchListener {

    /**
     * How long, in milliseconds, the dimmed state lingers after the finger lifts; passed to
     * sendEmptyMessageDelayed.
     */
    private static final long CLICK_EFFECT_EXTEND_TIME = 180;
    private static final int MSG_WHAT_RECOVERY = 1;
    private static final int MSG_WHAT_CLICK_EFFECT = 2;

    private Handler mMainHandler;

    public TransparentImageView(Context context) {
        super(context);
        mMainHandler = new AlphaHandler(Looper.getMainLooper());
        init(context);
    }

    public TransparentImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMainHandler = new AlphaHandler(Looper.getMainLooper());
        init(context);
    }

    public TransparentImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMainHandler = new AlphaHandler(Looper.getMainLooper());
        init(context);
    }

    public TransparentImageView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mMainHandler = new AlphaHandler(Looper.getMainLooper());
        init(context);
    }

    private void init(Context context) {
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                delayedRecovery();
                break;
            case MotionEvent.ACTION_DOWN:
                setClickEffect();
                break;
        }
        return false;
    }

    private void setClickEffect() {
        // Removing any queued dim message first keeps at most one pending, so rapid repeated
        // presses don't stack up messages.
        mMainHandler.removeMessages(MSG_WHAT_CLICK_EFFECT);
        mMainHandler.sendEmptyMessage(MSG_WHAT_CLICK_EFFECT);
    }

    private void delayedRecovery() {
        // Rescheduling restarts the 180 ms wait: a second release before it elapses pushes the
        // restore back by another 180 ms.
        mMainHandler.removeMessages(MSG_WHAT_RECOVERY);
        mMainHandler.sendEmptyMessageDelayed(
                MSG_WHAT_RECOVERY, CLICK_EFFECT_EXTEND_TIME);
    }

    /**
     * Non-static inner class so handleMessage can call setAlpha on the enclosing view.
     */
    class AlphaHandler extends Handler {
        public AlphaHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case MSG_WHAT_CLICK_EFFECT:
                    setAlpha(0.4f);
                    break;
                case MSG_WHAT_RECOVERY:
                    setAlpha(1.0f);
                    break;
            }
        }
    }
}
