/*
 * An ImageView that, on each draw, calls a setNightMode(int) method on the canvas through
 * ReflectUtils with 0 and then lets ImageView draw the image normally. The constructors only pass
 * their arguments up.
 */
package com.vivo.doubletimezoneclock.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.clock.widget.ReflectUtils;

@SuppressLint("AppCompatCustomView")
public class DisappearImageView extends ImageView {

    public DisappearImageView(Context context) {
        super(context);
    }

    public DisappearImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisappearImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 绘制前将画布的夜间模式置为0
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // The primitive int.class is given as the parameter type so the lookup targets a
        // setNightMode(int) signature. The call comes before super.onDraw so the setting is
        // already in place when the image is drawn.
        ReflectUtils.invokeVoidMethod(canvas, "setNightMode", new Object[]{0}, int.class);
        super.onDraw(canvas);
    }
}
