/*
 * AnimWidgetView subclass, marked usable in RemoteViews, whose only change is to return the
 * constant 2 from getActiveViewType. Its four constructors pass their arguments unchanged to the
 * matching superclass constructor.
 */
package com.vivo.doubletimezoneclock.superx;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import com.vivo.doubletimezoneclock.AnimWidgetView;

@RemoteViews.RemoteView
public class SuperXAnimiWidgetView  extends AnimWidgetView {
    private static final String TAG = "SuperXAnimiWidgetView";

    public SuperXAnimiWidgetView(Context context) {
        super(context);
    }

    public SuperXAnimiWidgetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperXAnimiWidgetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SuperXAnimiWidgetView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Overrides the superclass hook with a constant instead of deriving a type at run time.
     */
    @Override
    protected int getActiveViewType() {
        return 2;
    }
}
