/*
 * Clock text view that shrinks its font one pixel at a time until the text fits a maximum width
 * from XML, stopping at a minimum size. It also keeps an optional fixed color from XML that
 * overrides the parent class's recoloring. initProperties sets a default white color, and init
 * then reads the styled attributes.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.SuperXStyleables;

@RemoteViews.RemoteView
public class TextViewSuperXClockContent extends TextViewSuperXContent {

    /**
     * Maximum text width and minimum text size from XML; 0 means not set, and either one left at 0
     * turns shrinking off.
     */
    private float maxWidth, mMinTextSize;
    protected int mColor;
    private Context mContext;

    public TextViewSuperXClockContent(Context context) {
        super(context);
        // init reads mContext, which must already have been set, presumably by initProperties
        // during super construction.
        init(null);
    }

    public TextViewSuperXClockContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewSuperXClockContent(Context context, AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void changeTextSize() {
        TextPaint paint = new TextPaint();
        paint.setLetterSpacing(getPaint().getLetterSpacing());
        float textSize = getTextSize();
        paint.setTextSize(textSize);
        String contentText = getText().toString();
        paint.setTypeface(getTypeface());
        float measureTextWidth = paint.measureText(contentText);
        // Starting from the current size: if the text measures 220 px at size 40 with a limit of
        // 200, the size drops by one each pass until it fits or reaches mMinTextSize.
        while (maxWidth > 0 && measureTextWidth > maxWidth ) {//字体缩小
            if(mMinTextSize <= 0 || textSize <= mMinTextSize) {
                break;
            }
            textSize = textSize - 1;
            paint.setTextSize(textSize);
            measureTextWidth = paint.measureText(contentText);
        }
        // The size is written to the paint directly, and the text is set again afterwards.
        getPaint().setTextSize(textSize);
        setText(contentText);
    }

    private void init(AttributeSet attrs) {
        TypedArray a = mContext.obtainStyledAttributes(attrs,
                SuperXStyleables.TextViewSuperXClockContent);
        try {
            // Attribute indices 0, 1 and 2 are read as max width, min text size and color, each
            // defaulting to 0.
            maxWidth = a.getDimension(0, 0);
            mMinTextSize = a.getDimension(1, 0);
            mColor = a.getColor(2, 0);
        } finally {
            a.recycle();
        }
        if (mColor != 0) {
            setTextColor(mColor);
        }
    }

    @Override
    public void initProperties(Context context) {
        super.initProperties(context);
        setTextColor(context.getResources().getColor(R.color.clock_font_white_color, null));
        this.mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shrinking runs before super.onMeasure, so the measured size reflects the reduced font.
        changeTextSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRecolor(String type) {
        // A non-zero XML color always wins over the recolor type; otherwise the parent class
        // handles recoloring.
        if (mColor != 0) {
            setTextColor(mColor);
        } else {
            super.onRecolor(type);
        }
    }
}
