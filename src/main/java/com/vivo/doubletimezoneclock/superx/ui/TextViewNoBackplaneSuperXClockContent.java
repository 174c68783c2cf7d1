/*
 * Keeps clock text within a configured width by shrinking its font size before each measure, and
 * recolours it, with an optional shadow, for a named colour scheme. The width limit comes from a
 * styled attribute. changeTextSize runs from onMeasure and remembers both the size it applied and
 * the size it started from, so repeated passes do not keep shrinking. onRecolor works apart from
 * the sizing.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.SuperXStyleables;
import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.ui.RecolorListener;

@RemoteViews.RemoteView
public class TextViewNoBackplaneSuperXClockContent extends TextViewSuperXContent implements RecolorListener {
    protected int mColor;
    private String mColorType;
    private Context mContext;
    /**
     * Width limit in pixels from attribute index 0; it is 0 when absent, which turns the shrinking
     * off.
     */
    private float maxWidth;
    private float mBaseTextSize;
    /**
     * mBaseTextSize is the size the view had before shrinking; mAppliedTextSize is the last size
     * this class set, used to tell its own changes apart from sizes set elsewhere.
     */
    private float mAppliedTextSize;

    public TextViewNoBackplaneSuperXClockContent(Context context) {
        super(context);
        init(context, null);
    }

    public TextViewNoBackplaneSuperXClockContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TextViewNoBackplaneSuperXClockContent(Context context, AttributeSet attrs,
                                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @SuppressLint("CustomViewStyleable")
    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        TypedArray typedArray = null;
        try {
            typedArray = this.mContext.obtainStyledAttributes(attrs,
                    SuperXStyleables.TextViewSuperXClockContent);
            maxWidth = typedArray.getDimension(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs before the super call so that measuring uses the shrunken size.
        changeTextSize();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void changeTextSize() {
        // A separate paint measures candidate sizes; it copies letter spacing and typeface so its
        // widths match what the view draws.
        TextPaint paint = new TextPaint();
        /**
         * 要把这个变量给弄进来
         *
         */
        TextPaint paint1 = getPaint();
        float letter_spacg = paint1.getLetterSpacing();
        paint.setLetterSpacing(letter_spacg);
        float text_size = getTextSize();
        // If the view still has the size set last time, start from the remembered base; otherwise
        // the size came from elsewhere and becomes the new base.
        if (text_size == mAppliedTextSize) {
            text_size = mBaseTextSize;
        } else {
            mBaseTextSize = text_size;
        }
        paint.setTextSize(text_size);
        String text = getText().toString();
        Typeface tf = getTypeface();
        paint.setTypeface(tf);
        float length = paint.measureText(text);
        // Steps down 3 px at a time, so the result may undershoot the best fit by up to 3 px; it
        // stops when another step would leave no size.
        while (maxWidth > 0 && length > maxWidth && text_size > 3) {
            // Example, with width proportional to size: text 230 px wide at size 60 with maxWidth
            // 200 gives 218.5 at 57, 207 at 54 and 195.5 at 51, so 51 is applied.
            text_size = text_size - 3;
            paint.setTextSize(text_size);
            length = paint.measureText(text);
        }
        // The chosen size is written directly to the view's paint; each pass starts again from the
        // last size set on the view, so the text can grow back when it gets shorter.
        mAppliedTextSize = text_size;
        paint1.setTextSize(text_size);
        // The text is set again as a plain String, so any spans in the earlier text are dropped.
        setText(text);
    }

    @Override
    public void onRecolor(String colorType) {
        // The same scheme as last time returns at once, so repeated calls do not reset the
        // colours.
        if (TextUtils.equals(mColorType, colorType)) {
            return;
        }
        int color, shadowColor = Color.TRANSPARENT;
        float shadowDy = 0;
        float shadowRadius = 0;
        Resources resources = getResources();
        if (colorType == null) {
            // null becomes the empty string, which falls to the default white case.
            colorType = "";
        }
        switch (colorType) {
            case "white_no_shadow":
                color = resources.getColor(R.color.clock_font_white_color, null);
                break;
            case "black_no_shadow":
                color = resources.getColor(R.color.clock_font_black_color, null);
                break;
            case "white_have_shadow":
                // Shadow schemes use radius 2 and a 1 px downward offset, with a shadow colour
                // that contrasts with the text: black under white, white under black.
                shadowRadius = 2;
                shadowDy = 1;
                color = resources.getColor(R.color.clock_font_white_color, null);
                shadowColor = resources.getColor(R.color.shadow_color_black, null);
                break;
            case "black_have_shadow":
                shadowRadius = 2;
                shadowDy = 1;
                color = resources.getColor(R.color.clock_font_black_color, null);
                shadowColor = resources.getColor(R.color.shadow_color_white, null);
                break;
            case "black":
                color = resources.getColor(R.color.clock_font_black_color, null);
                break;
            case "white":
            default:
                color = resources.getColor(R.color.clock_font_white_color, null);
                break;
        }
        setTextColor(color);
        // With radius 0 this clears any earlier shadow, so the no-shadow schemes remove it.
        setShadowLayer(shadowRadius, 0, shadowDy, shadowColor);
        // Stored after null was replaced, so a later null call is not taken as a repeat.
        mColorType = colorType;
    }

}
