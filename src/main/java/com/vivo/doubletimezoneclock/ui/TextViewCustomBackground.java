/*
 * A TextView that strokes its own pill-shaped outline behind its text. onFinishInflate sets up a
 * stroke paint from resources. onDraw, when IS_DRAW_BACKGROUND_SELF holds, draws a rounded rect
 * inset by half the stroke width, with a corner radius of half the height, and then lets TextView
 * draw the text on top. The mode constants make IS_DRAW_BACKGROUND_SELF a compile-time true, and
 * the flag is public so other code can check which mode is active.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;

public class TextViewCustomBackground extends TextView {
    private static final String TAG = "TextViewCustomBackground";
    /**
     * Stays 0 until onFinishInflate, so a view built in code keeps a default paint and a zero
     * stroke.
     */
    private float mStrokeWidth = 0;
    private Paint mPaint = new Paint();

    private static final int BACKGROUND_DRAW_MODE_DRAWABLE = 0;
    private static final int BACKGROUND_DRAW_MODE_INVALIDATE = 1;

    private static final int BACKGROUND_DRAW_MODE = BACKGROUND_DRAW_MODE_INVALIDATE;
    public static final boolean IS_DRAW_BACKGROUND_SELF = BACKGROUND_DRAW_MODE == BACKGROUND_DRAW_MODE_INVALIDATE;

    public TextViewCustomBackground(Context context) {
        super(context);
    }

    public TextViewCustomBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewCustomBackground(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewCustomBackground(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private void drawBackgroundRoundRect(Canvas canvas) {
        if(null == canvas) {
            return;
        }
        // h/2 below is integer division: a height of 41 gives a radius of 20.
        final int h = getHeight();
        final int w = getWidth();

        // A stroke is centered on its path, so insetting by half its width keeps it inside the
        // view; a stroke of 2 on a 100x40 view gives (1,1)-(99,39) with radius 20.
        final float left = mStrokeWidth/2;
        final float top = mStrokeWidth/2;
        final float right = w - mStrokeWidth/2;
        final float bottom = h - mStrokeWidth/2;
        RectF bound = new RectF(left, top, right, bottom);
        canvas.drawRoundRect(bound, h/2, h/2, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (IS_DRAW_BACKGROUND_SELF) {
            drawBackgroundRoundRect(canvas);
        }
        // Called after the outline so that the text is drawn over it.
        super.onDraw(canvas);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        int bgStrokeColor = getResources().getColor(R.color.desktop_weather_tips_button_bg, null);
        mStrokeWidth = getResources().getDimension(R.dimen.browser_search_box_layout_background_stroke_width);

        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        // setFlags replaces every flag, leaving only anti-aliasing set.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(bgStrokeColor);
    }
}
