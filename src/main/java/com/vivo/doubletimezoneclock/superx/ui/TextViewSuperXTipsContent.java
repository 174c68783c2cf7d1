/*
 * Text view for warning tips that switches to the superx_tips_warning_color resource color after
 * the parent has set the content color. It reapplies that color on every recolor request, whatever
 * color name is passed.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;

@RemoteViews.RemoteView
public class TextViewSuperXTipsContent extends TextViewSuperXContent {

    private int tipsColor;

    public TextViewSuperXTipsContent(Context context) {
        super(context);
    }

    public TextViewSuperXTipsContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSuperXTipsContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initProperties(Context context) {
        super.initProperties(context);
        tipsColor = context.getResources().getColor(R.color.superx_tips_warning_color, null);
        setTextColor(tipsColor);
    }

    @Override
    public void onRecolor(String colorName) {
        // The parent recolor is skipped, so only the tips color is applied here.
        setTextColor(tipsColor);
    }
}
