/*
 * Shows a paged list of views whose page order can run right to left, while callers keep using
 * adapter positions. setAdapter decides once, from the direction type, whether to wrap the adapter
 * in a ReversingAdapter. Every other override checks whether that wrapper is present.
 * getCurrentItem, setCurrentItem and the page-change callbacks map positions through convert, so
 * callers and listeners only ever see adapter positions.
 */
package com.vivo.doubletimezoneclock.ui.pager;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.doubletimezoneclock.superx.ui.viewpager.PagerAdapterBase;
import com.vivo.doubletimezoneclock.superx.ui.viewpager.ViewPager;

import java.util.Locale;

/**
 * Pager whose page order follows the reading direction: in right-to-left the adapter's first page
 * is the rightmost one. Callers keep using adapter positions; the pager reverses them inside.
 */
public class RtlViewPager extends ViewPager {

    /**
     * ALWAYS_LTR and ALWAYS_RTL fix the order; LOCALE follows the default locale's direction.
     */
    public enum DirectionType {
        ALWAYS_LTR,
        ALWAYS_RTL,
        LOCALE
    }

    /**
     * Read only when an adapter is set.
     */
    private DirectionType mDirectionType = DirectionType.LOCALE;
    /**
     * Null when the order is not reversed, including when no adapter is set; every position
     * mapping tests this field.
     */
    private ReversingAdapter mReversingAdapter;

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Takes effect for the adapter set after this call.
     */
    public void setDirectionType(DirectionType directionType) {
        mDirectionType = directionType;
    }

    private boolean isRtl() {
        switch (mDirectionType) {
            case ALWAYS_LTR:
                return false;
            case ALWAYS_RTL:
                return true;
            default:
                return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
    }

    @Override
    public void setAdapter(PagerAdapterBase adapter) {
        // Assigned before super.setAdapter and setCurrentItem, so convert already reverses
        // positions for the new adapter.
        mReversingAdapter = (adapter != null && isRtl()) ? new ReversingAdapter(adapter) : null;
        super.setAdapter(mReversingAdapter != null ? mReversingAdapter : adapter);
        if (mReversingAdapter != null) {
            // Converted to the last reversed index, so the adapter's first page shows first, at
            // the right end.
            setCurrentItem(0);
        }
    }

    private int convert(int position) {
        // Negative positions pass through unchanged.
        if (mReversingAdapter == null || position < 0) {
            return position;
        }
        return mReversingAdapter.reverse(position);
    }

    @Override
    public int getCurrentItem() {
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(final PageChangeListener listener) {
        // The wrapper reads mReversingAdapter at each callback rather than at registration, so it
        // follows whichever adapter is current at that moment.
        super.addOnPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // With 3 pages reversed, a scroll at pager position 0 with offset 0.25 reaches the
                // listener as position 1 with offset 0.75, because pager pages 0 and 1 are adapter
                // pages 2 and 1.
                if (mReversingAdapter == null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                } else if (positionOffset == 0f) {
                    // A settled page needs no offset flip.
                    listener.onPageScrolled(convert(position), 0f, 0);
                } else {
                    // The page left of the edge in reversed order is the one right of it here.
                    listener.onPageScrolled(convert(position) - 1, 1f - positionOffset,
                            Math.round((1f - positionOffset) * getWidth()));
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Listeners get the selected page as an adapter position.
                listener.onPageSelected(convert(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Presents the wrapped adapter's pages last to first.
     */
    private static class ReversingAdapter extends WrappingPagerAdapter {

        ReversingAdapter(PagerAdapterBase adapter) {
            super(adapter);
        }

        private int reverse(int position) {
            // Its own inverse: with 4 pages it maps 0 to 3 and 1 to 2 and back, so one function
            // converts both ways.
            return getCount() - 1 - position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The wrapped adapter always sees its own positions.
            return super.instantiateItem(container, reverse(position));
        }

        @Override
        public void removeItem(ViewGroup container, int position, Object obj) {
            super.removeItem(container, reverse(position), obj);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, reverse(position), object);
        }

        @Override
        public int getItemPosition(Object object) {
            int position = super.getItemPosition(object);
            // Negative results pass unchanged, as in convert; only indices are reversed.
            return position < 0 ? position : reverse(position);
        }
    }
}
