/*
 * Text view for widget content that takes its text color from the clock_font_black_color resource
 * when its properties are initialized, and leaves recoloring to the parent class. Subclasses call
 * this initProperties first and then replace the color with their own.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.ui.TextViewEnhanced;

@RemoteViews.RemoteView
public class TextViewSuperXContent extends TextViewEnhanced {

    /**
     * Holds black until initProperties replaces it with the resource color.
     */
    private int superXColor = Color.BLACK;

    public TextViewSuperXContent(Context context) {
        super(context);
    }

    public TextViewSuperXContent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewSuperXContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initProperties(Context context) {
        super.initProperties(context);
        superXColor = context.getResources().getColor(R.color.clock_font_black_color, null);
        setTextColor(superXColor);
    }

    @Override
    public void onRecolor(String colorName) {
        super.onRecolor(colorName);
    }
}
