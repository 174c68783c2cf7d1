/*
 * Stands in as the page indicator type for WorkSpace, but every callback ignores its input, so no
 * markers or scroll position are ever shown. Its onLayout places no children, so any child views
 * added to it would stay unpositioned.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.vivo.doubletimezoneclock.superx.ui.utils.PageIndicator;

public class WorkSpacePageIndicator extends ViewGroup implements PageIndicator {

    public WorkSpacePageIndicator(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public WorkSpacePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WorkSpacePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WorkSpacePageIndicator(Context context) {
        super(context);
    }

    /**
     * Ignores the scroll values it receives.
     */
    public void setScroll(int currentScroll, int totalScroll) {

    }

    @Override
    public void setMarkersCount(int numMarkers) {

    }

    @Override
    public void setActiveMarker(int activeMarker) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }


}
