/*
 * Abstract ViewGroup base that adds no state, only constructor pass-throughs and two abstract
 * getScrollProgress overloads. Subclasses implement both for a child view and page index, one
 * overload also taking an explicit scroll value.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public abstract class BasePagedView extends ViewGroup {
    public BasePagedView(Context context) {
        super(context);
    }

    public BasePagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BasePagedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BasePagedView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This overload takes the scroll position from the caller; the other leaves its source to the
     * subclass.
     */
    public abstract float getScrollProgress(int scroll, View view, int page);

    public abstract float getScrollProgress(View view, int page);
}
