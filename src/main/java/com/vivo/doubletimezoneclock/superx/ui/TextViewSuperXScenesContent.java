/*
 * Content text view that shows the scenes color and can shrink its font before each measure until
 * the text fits a maximum width declared in the layout attributes. The attribute constructors read
 * that width through init, which uses mContext; only initProperties assigns mContext, so
 * initProperties must have run first. Recolor requests always reapply the stored scenes color.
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
public class TextViewSuperXScenesContent extends TextViewSuperXContent {

    private int scenesColor;
    private Context mContext;
    /**
     * Zero turns shrinking off. It stays zero when the attribute is absent or the one-argument
     * constructor is used.
     */
    private float maxWidth;

    public TextViewSuperXScenesContent(Context context) {
        super(context);
    }

    public TextViewSuperXScenesContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TextViewSuperXScenesContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Trial sizes are measured on a scratch paint that copies the view's letter spacing, size and
     * typeface, so they never touch the view. Only the final size is written to the view's paint,
     * and then the text is set again. Each pass starts from the current size, so a size reduced
     * for long text is not raised for later, shorter text.
     */
    private void changeTextSize() {
        TextPaint tp = new TextPaint();
        TextPaint textPaint = getPaint();

        tp.setLetterSpacing(textPaint.getLetterSpacing());

        float curSize = getTextSize();
        tp.setTextSize(curSize);
        String text = getText().toString();

        tp.setTypeface(getTypeface());
        float fontLength = tp.measureText(text);

        // Steps the size down by 3 px per pass until the text fits or another step would leave no
        // size. For example, 40 px text measuring 300 against a 250 limit is tried at 37, then 34,
        // and so on.
        while (maxWidth > 0 && fontLength > maxWidth && curSize > 3) {
            curSize = curSize - 3;
            tp.setTextSize(curSize);
            fontLength = tp.measureText(text);
        }
        textPaint.setTextSize(curSize);
        setText(text);
    }

    private void init(AttributeSet attrs) {
        TypedArray tv = mContext.obtainStyledAttributes(attrs, SuperXStyleables.TextViewSuperXScenesContent);
        try {
            // Reads index 0 of the styleable array in pixels.
            maxWidth = tv.getDimension(0, 0);
        } finally {
            tv.recycle();
        }
    }


    public int getScenesColor() {
        return scenesColor;
    }

    @Override
    public void initProperties(Context context) {
        super.initProperties(context);
        scenesColor = context.getResources().getColor(R.color.superx_scenes_content_color, null);
        setTextColor(scenesColor);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxWidth > 0) {
            // Shrinking happens before the parent measures, so the measured size reflects the
            // reduced font.
            changeTextSize();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRecolor(String colorName) {
        // The parent recolor is not called, and colorName is ignored.
        setTextColor(scenesColor);
    }

    /**
     * The new color is only stored; it shows on the next onRecolor.
     */
    public void setScenesColor(int scenesColor) {
        this.scenesColor = scenesColor;
    }
}
