/*
 * TextView that applies the typeface CommonUtils.getHiQiHeiTypeface(3) in every constructor; the
 * four-argument constructor ignores its last argument.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;
import android.widget.TextView;

import app.clock.widget.CommonUtils;

@RemoteViews.RemoteView
public class SingleTemperatureView extends TextView {

	public SingleTemperatureView(Context context) {
		super(context);
		
		initProperties();
	}

	public SingleTemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initProperties();
	}

	public SingleTemperatureView(Context context, AttributeSet attrs, int defStyle, int flag) {
		super(context, attrs, defStyle);
		
		initProperties();
	}

	/**
	 * Runs after the super constructor, so this typeface overrides any typeface given in XML
	 * attributes.
	 */
	public void initProperties() {
        setTypeface(CommonUtils.getHiQiHeiTypeface(3));
    }
}
