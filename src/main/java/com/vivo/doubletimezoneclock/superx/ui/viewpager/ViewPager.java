package com.vivo.doubletimezoneclock.superx.ui.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * The project's pager over PagerAdapterBase and ScrollerBase. So far it holds only the page-effect
 * interface that app.transform implements; the paging itself comes with the SuperX clock page.
 */
public abstract class ViewPager extends ViewGroup {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called for each visible page while scrolling; position is the page's offset from the
     * current item in page widths: 0 centred, -1 one page to the left, 1 one page to the right.
     */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }
}
