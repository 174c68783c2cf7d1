/*
 * A TextView that sets its text color and an optional shadow from a color-type string received
 * through RecolorListener.onRecolor. Each known type maps to a font color resource, and the
 * "_have_shadow" types add a contrasting shadow. Subclasses override the public initProperties,
 * which each constructor calls, to set their typeface.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;

import app.clock.widget.Logger;

@RemoteViews.RemoteView
public class TextViewEnhanced extends TextView implements RecolorListener {
    private static final String TAG = "TextViewEnhanced";
    private Context mContext;
    /**
     * The last type applied; because it starts as "", a first call with "" returns early and
     * applies no color.
     */
    private String mColorType = "";
    public TextViewEnhanced(Context context) {
        super(context);
        initProperties(context);
    }

    public TextViewEnhanced(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties(context);
    }

    public TextViewEnhanced(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initProperties(context);
    }

    /**
     * Public and called from the constructors, so a subclass override already runs while this
     * class is being constructed.
     */
    public void initProperties(Context context) {
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRecolor(String colorType) {
        if (TextUtils.equals(mColorType, colorType)) {
            return;
        }
        Resources res = getResources();
        if (res == null) {
            Logger.logDevDebug(TAG,"onRecolor,res = null!");
            return;
        }
        // A switch on a null String would throw, so null is treated as "" and falls to the default
        // case.
        if (colorType == null) {
            colorType = "";
        }
        int barColor;
        // These zero defaults make the non-shadow types clear any earlier shadow, since a radius
        // of 0 removes the shadow layer.
        int shadowColor = 0;
        float radius = 0;
        float dy = 0;
        switch (colorType) {
            case "black_have_shadow":
                barColor = res.getColor(R.color.clock_font_black_color, null);
                shadowColor = res.getColor(R.color.shadow_color_white, null);
                // A 2 px blur placed 1 px below the text.
                radius = 2;
                dy = 1;
                break;
            case "white":
                barColor = res.getColor(R.color.clock_font_white_color, null);
                break;
            case "black":
            case "black_no_shadow":
                barColor = res.getColor(R.color.clock_font_black_color, null);
                break;
            case "white_have_shadow":
                barColor = res.getColor(R.color.clock_font_white_color, null);
                shadowColor = res.getColor(R.color.shadow_color_black, null);
                radius = 2;
                dy = 1;
                break;
            case "white_no_shadow":
            // Unknown types also get white text with no shadow.
            default:
                barColor = res.getColor(R.color.clock_font_white_color, null);
                break;
        }
        setTextColor(barColor);
        setShadowLayer(radius, 0, dy, shadowColor);
        // Saved only after the color has been applied, so a repeat call with the same type is
        // skipped.
        mColorType = colorType;
        Logger.logDevDebug(TAG,"setShadowLayer...colorType = " + mColorType);
    }
}
