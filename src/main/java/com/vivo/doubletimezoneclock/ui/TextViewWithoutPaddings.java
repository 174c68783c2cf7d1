/*
 * A TextView that sizes and draws itself to the tight ink bounds of its text instead of the font's
 * line metrics. onMeasure sets the width to the bounds' width, and the height to the bounds'
 * height plus top and bottom padding. onDraw draws the text with its own Paint, shifted so the
 * ink's top-left sits at (0, paddingTop), and never calls TextView's own drawing. Both methods
 * call calculateTextParams first, which refreshes mBounds from the current text, size and
 * typeface.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.clock.widget.CommonUtils;

@RemoteViews.RemoteView
public class TextViewWithoutPaddings extends TextView {
    private static final String TAG = "TextViewWithoutPaddings";

    private final Paint mPaint = new Paint();
    private final Rect mBounds = new Rect();
    private int mPaddingTop = 0;
    private int mPaddingBottom = 0;

    public TextViewWithoutPaddings(Context context) {
        super(context);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TextViewWithoutPaddings(Context context, AttributeSet attrs, int defStyleAttr, int defaultRes) {
        super(context, attrs, defStyleAttr, defaultRes);
    }

    /**
     * getTextBounds fills mBounds relative to the baseline origin, so top is usually negative.
     */
    private String calculateTextParams() {
        String text = CommonUtils.toStringOrEmpty(getText());
        int length = text.length();
        mPaint.setTextSize(getTextSize());
        mPaint.setTypeface(getTypeface());
        mPaint.getTextBounds(text, 0, length, mBounds);
        // Forces zero width for empty text so that onMeasure measures the width as 0.
        if (length == 0) {
            mBounds.right = mBounds.left;
        }

        return text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = calculateTextParams();
        // With bounds left 2, top -30 and bottom 8, the offset gives top 0 and bottom 38; the
        // baseline y is 38-8+paddingTop, so the ink starts at paddingTop, and x -2 moves its left
        // edge to 0.
        final int offsetLeft = mBounds.left;
        final int offsetBottom = mBounds.bottom;
        mBounds.offset(-offsetLeft, -mBounds.top);
        mPaint.setAntiAlias(true);
        mPaint.setColor(getCurrentTextColor());
        canvas.drawText(text, -offsetLeft, mBounds.bottom - offsetBottom + mPaddingTop, mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        calculateTextParams();

        // Saved so that onDraw uses the padding from the last measure pass.
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();

        // Left and right padding are not added; the width is exactly the ink width.
        setMeasuredDimension(mBounds.right - mBounds.left, mBounds.bottom - mBounds.top + mPaddingTop + mPaddingBottom);
    }
}
