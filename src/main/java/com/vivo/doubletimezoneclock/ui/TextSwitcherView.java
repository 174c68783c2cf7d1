/*
 * A TextSwitcher whose factory builds single-line, end-ellipsized TextViews and which slides text
 * with vertical in and out animations. Only the out animation has a listener, so each switch
 * reports once to the ClockCallback: it passes the current text as the zone label at the start and
 * calls refresh at the end. setTextCallback must be called before the first animated switch,
 * because the listener calls mCallback directly.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RemoteViews;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class TextSwitcherView extends TextSwitcher implements ViewSwitcher.ViewFactory {
    private static final String TAG = "TextSwitcherView";
    /**
     * setFactory makes both children through makeView, so this field ends up holding the last one
     * made.
     */
    public TextView mHotWordText;
    private ClockCallback mCallback;

    /**
     * Records the last color applied, which is shown in updateTextColor's log line.
     */
    private int mTextColor = Color.WHITE;

    public TextSwitcherView(Context context) {
        this(context, null);
    }

    public TextSwitcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run before any text is set; it creates both child views at once.
        setFactory(this);
        Animation in = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), R.anim.vertical_out);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // By the time the outgoing text starts leaving, the current view is the incoming
                // one, and its word is passed on as the label of the running switch.
                mCallback.setZoneLabel(((TextView) getCurrentView()).getText().toString());
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Called once the outgoing text has left, when the new text is fully shown.
                mCallback.refresh();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void cancelAnimation() {
        // The switch animates the two children, not this view.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).clearAnimation();
        }
    }

    @Override
    public View makeView() {
        // Starts white from resources; updateTextColor changes the color afterwards.
        mHotWordText = new TextView(getContext());
        mHotWordText.setTextColor(getResources().getColor(R.color.clock_font_white_color, null));
        mHotWordText.setGravity(Gravity.CENTER_VERTICAL);
        mHotWordText.setSingleLine(true);
        // Right padding keeps space between the ellipsis and the view's edge.
        mHotWordText.setPadding(0, 0, getResources().getDimensionPixelSize(R.dimen.search_bar_hotword_text_padding), 0);
        mHotWordText.setEllipsize(TextUtils.TruncateAt.END);
        return mHotWordText;
    }

    public void setTextCallback(ClockCallback callback) {
        mCallback = callback;
    }

    public void updateTextColor(int color) {
        Logger.logDevDebug(TAG, "updateTextColor oldcolor = " + mTextColor + ";newColor = " + color);
        // mHotWordText is itself one of the two children, and it is non-null because init already
        // ran the factory.
        mHotWordText.setTextColor(color);
        View curView = getCurrentView();
        // Both children are recolored so that the text shown by the next switch also uses the new
        // color.
        if (null != curView && curView instanceof TextView) {
            ((TextView) curView).setTextColor(color);
        }
        View nextView = getNextView();
        if (null != nextView && nextView instanceof TextView) {
            ((TextView) nextView).setTextColor(color);
        }
        mTextColor = color;
    }
}
