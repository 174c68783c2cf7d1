/*
 * Tints an image with one of the theme's icon colours, picked by a layout attribute. The colours
 * are read from ThemeIconManager once at construction and again whenever onIconColorChanged is
 * called, and both paths go through updateSimpleColor.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.SuperXStyleables;
import com.vivo.doubletimezoneclock.ui.IconColorChangeListener;
import com.vivo.framework.themeicon.ThemeIconManager;

@RemoteViews.RemoteView
public class SuperXSimpleModeImagView extends ImageView implements IconColorChangeListener {

    /**
     * Which theme colour to use: 0 back, 1 fore, 2 main; -1 when the attribute is absent, which
     * applies no tint.
     */
    private int simpleColorType;

    public SuperXSimpleModeImagView(Context context) {
        super(context);
        init(context, null);
    }

    public SuperXSimpleModeImagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SuperXSimpleModeImagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化方法
     *
     * @param context
     * @param attrs   AttributeSet
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = null;
        try {
            // Any failure here is caught and printed, leaving the view untinted; the TypedArray is
            // recycled in every case.
            typedArray = context.obtainStyledAttributes(attrs, SuperXStyleables.View);
            simpleColorType = typedArray.getInt(0, -1);
            int iconColorMode = ThemeIconManager.getInstance().getIconColorMode();
            int backColor = ThemeIconManager.getInstance().getIconBackColor();
            int foreColor = ThemeIconManager.getInstance().getIconForeColor();
            int mainColor = ThemeIconManager.getInstance().getIconMainColor();
            ThemeIconManager.getInstance().getIconIsBackColorBright();
            ThemeIconManager.getInstance().getIconIsMonoStyle();
            updateSimpleColor(iconColorMode, backColor, foreColor, mainColor);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void updateSimpleColor(int iconColorMode, int backColor, int foreColor, int mainColor) {
        // Posted, so the tint is applied on the view's thread after current work, using the
        // colours captured at call time.
        post(new Runnable() {
            @Override
            public void run() {
                // Only icon colour modes 1 and 2 tint; in any other mode an earlier tint stays in
                // place.
                if (iconColorMode != 1 && iconColorMode != 2) {
                    return;
                }
                switch (simpleColorType) {
                    case 0:
                        // setColorFilter(int) tints the drawable with the colour in SRC_ATOP mode.
                        setColorFilter(backColor);
                        break;
                    case 1:
                        setColorFilter(foreColor);
                        break;
                    case 2:
                        setColorFilter(mainColor);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onIconColorChanged(int iconColorMode, int backColor, int foreColor, int mainColor, boolean backBright, boolean monoStyle) {
        // backBright and monoStyle play no part in the tint.
        updateSimpleColor(iconColorMode, backColor, foreColor, mainColor);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
    }
}
