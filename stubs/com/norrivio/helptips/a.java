package com.norrivio.helptips;

import android.content.Context;
import android.graphics.Color;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Stand-in for the obfuscated tips popup of the vendor help-tips library: only the members this
 * app calls. A PopupWindow holding a BbkTipsLayout (the library's arrowed container, in the tree)
 * around one text.
 */
public class a extends PopupWindow {
    private final BbkTipsLayout mTipsLayout;
    private final TextView mText;

    public a(Context context) {
        super(context);
        mTipsLayout = new BbkTipsLayout(context);
        mText = new TextView(context);
        mText.setTextColor(Color.WHITE);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        mText.setPadding(padding, padding, padding, padding);
        mTipsLayout.addView(mText, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mTipsLayout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    /**
     * Sets the tips text.
     */
    public void a(String text) {
        mText.setText(text);
    }

    /**
     * Sets the side of the arrow (a Gravity value: TOP, BOTTOM, LEFT or RIGHT).
     */
    public void a(int gravity) {
        mTipsLayout.setArrowGravity(gravity);
    }

    /**
     * Sets the colour of the bubble and its arrow.
     */
    public void c(int color) {
        mTipsLayout.setBackgroundColor(color);
        mText.setBackgroundColor(color);
    }

    /**
     * Size of the bubble without its arrow.
     */
    public Size b() {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mTipsLayout.measure(unspecified, unspecified);
        return mTipsLayout.getContentSize();
    }

    /**
     * Moves the arrow along its side by the offset, from the middle.
     */
    public void b(int offset) {
        mTipsLayout.setArrowOffset(offset);
    }

    /**
     * Height of the arrow.
     */
    public int a() {
        return mTipsLayout.getArrowHeight();
    }
}
