/*
 * TextViewWithoutPaddings subclass that sets the typeface from CommonUtils.getHiQiHeiTypeface(2)
 * in each of its four constructors, after the parent has applied any XML attributes.
 */
package com.vivo.doubletimezoneclock.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import app.clock.widget.CommonUtils;

/**
 * single timeview single line.
 */
@RemoteViews.RemoteView
public class SingleTimeViewClean extends TextViewWithoutPaddings {

    private static final String TAG = "SingleTimeViewClean";

    /**
     * Constructer.
     *
     * @param ctx    Context.
     * @param aSet   AttributeSet
     * @param defStr defaultStyle
     * @param defId  defaultStyleId
     */
    public SingleTimeViewClean(Context ctx, AttributeSet aSet, int defStr, int defId) {
        // defStr and defId pass straight to the parent; no extra attributes are read here.
        super(ctx, aSet, defStr, defId);
        initProperties();
    }

    public SingleTimeViewClean(Context context) {
        super(context);
        initProperties();
    }

    public SingleTimeViewClean(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initProperties();
    }

    public SingleTimeViewClean(Context context, AttributeSet attrs) {
        super(context, attrs);
        initProperties();
    }

    /**
     * Replaces any typeface given in XML; calling it again reapplies the same style index 2.
     */
    public void initProperties() {
        setTypeface(CommonUtils.getHiQiHeiTypeface(2));
    }

}
