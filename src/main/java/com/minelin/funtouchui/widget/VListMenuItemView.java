/*
 * Caps the width of an appcompat list menu item at 280 dp. After the normal measure pass, any item
 * wider than the cap is measured again at exactly that width, and its height spec stays as given.
 */
package com.minelin.funtouchui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.appcompat.view.menu.ListMenuItemView;

/**
 * @description: 用户控制下拉MenuItem View大小
 **/
@SuppressLint("RestrictedApi")
public class VListMenuItemView extends ListMenuItemView {

    /**
     * Holds raw 280 only until a constructor runs; both shown constructors replace it with the
     * pixel value.
     */
    private int mHalfScreenWidth = 280;

    public VListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHalfScreenWidth = dp2px(280);
    }

    public VListMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHalfScreenWidth = dp2px(280);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 280 * 2.75
        // + 0.5 = 770.5, which becomes 770.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int measuredWidth = getMeasuredWidth();
        if (measuredWidth > mHalfScreenWidth) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mHalfScreenWidth, MeasureSpec.EXACTLY);
            // The second measure overwrites the first result; items at or under the cap keep their
            // original measured size.
            measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
