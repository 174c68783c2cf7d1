/*
 * Lays out the weather temperature area and lets a RemoteViews host flip its reading direction.
 * The host calls setDirection with a Bundle, and the method applies the direction to the whole
 * layout and to the temperature unit text.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.RemotableViewMethod;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.vivo.doubletimezoneclock.R;

@RemoteViews.RemoteView
public class SimpleWeatherTemperatureAreaLayout extends LinearLayout{
    private TextView temperatureUnitTextView;

    public SimpleWeatherTemperatureAreaLayout(Context context) {
        super(context);
    }

    public SimpleWeatherTemperatureAreaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleWeatherTemperatureAreaLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SimpleWeatherTemperatureAreaLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up once after inflation because setDirection uses this field and needs it set
        // before it is called.
        temperatureUnitTextView = (TextView) findViewById(R.id.temperature_unit);//℃ 或者 ℉
    }

    /**
     * Marked remotable so RemoteViews can invoke it with a Bundle argument.
     */
    @RemotableViewMethod
    public void setDirection(Bundle bundle) {
        // Reads the key spelled "dirction" and falls back to LTR (0) when the key is missing. The
        // same int is then passed to both setters below.
        int direction = bundle.getInt("dirction", LAYOUT_DIRECTION_LTR);//ltr: 0  rtl: 1
        setLayoutDirection(direction);
        temperatureUnitTextView.setTextDirection(direction);
    }
}
