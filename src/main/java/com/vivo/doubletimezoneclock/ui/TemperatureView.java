/*
 * An ImageView that shows a temperature bitmap which WeatherUtils renders from a TemperatureStyle.
 * onTemperatureUpdate can be called through RemoteViews; it takes a serialized style from a Bundle
 * and renders again only when the style differs. onRecolor renders the stored style again with a
 * new color type, and does nothing until an update has stored a style.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.ImageView;
import android.widget.RemoteViews;

import app.style.TemperatureStyle;

import app.clock.widget.Logger;

import app.weather.WeatherUtils;

@RemoteViews.RemoteView
public class TemperatureView extends ImageView implements RecolorListener {
    private static final String TAG = "Doubletimezoneclock.TemperatureView";
    /**
     * The last rendered style; null until the first successful update, and changed in place by
     * onRecolor.
     */
    private TemperatureStyle mTemperatureStyle;
    private Context mContext;

    public TemperatureView(Context context) {
        super(context);
        init(context);
    }

    public TemperatureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public TemperatureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
    }

    @Override
    public void onRecolor(String colorType) {
        Logger.logDevDebug(TAG, "onRecolor,colorType = " + colorType);
        if (mTemperatureStyle != null) {
            // TextUtils.equals also treats two nulls as equal, so a matching type skips the costly
            // bitmap render.
            if (TextUtils.equals(mTemperatureStyle.getColorType(), colorType)) {
                return;
            }
            // This changes the stored style, so the next isSameAs check compares against the
            // recolored version.
            mTemperatureStyle.setColorType(colorType);
            Bitmap bitmap = WeatherUtils.getTemperatureBitmap(mTemperatureStyle, mContext);
            setImageBitmap(bitmap);
        }
    }

    @RemotableViewMethod
    public void onTemperatureUpdate(Bundle bundle) {
        TemperatureStyle temperatureStyle;
        // The catch covers a null bundle or a value of the wrong type under "temperatureData"; a
        // missing key gives null, which is handled below.
        try {
            temperatureStyle = (TemperatureStyle) bundle.getSerializable("temperatureData");
        } catch (Exception e) {
            Logger.logDevTrace(TAG, "onTemperatureUpdate,exception,e:" + e.getMessage());
            return;
        }
        if (temperatureStyle == null) {
            Logger.logDevTrace(TAG, "new temperatureStyle == null");
            return;
        }
        // unchanged style, no need to redraw the bitmap
        if (temperatureStyle.isSameAs(mTemperatureStyle)) {
            return;
        }
        // Stored before rendering so that onRecolor works on this style.
        mTemperatureStyle = temperatureStyle;
        Bitmap bitmap = WeatherUtils.getTemperatureBitmap(mTemperatureStyle, mContext);
        setImageBitmap(bitmap);
    }
}
