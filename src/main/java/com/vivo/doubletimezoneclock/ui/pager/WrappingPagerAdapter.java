/*
 * Decorator around another PagerAdapterBase: every page, state and update call is delegated
 * unchanged to the wrapped adapter, which is fixed at construction. Observer registration is
 * forwarded too, so observers added through the wrapper end up on the wrapped adapter. Separately,
 * the constructor attaches an AdapterObserver to the wrapped adapter, which turns its change and
 * invalidation callbacks into a call to the superclass's notifyDataSetChanged. Calling
 * notifyDataSetChanged on the wrapper therefore reaches the superclass only if the wrapped adapter
 * notifies its observers.
 */
package com.vivo.doubletimezoneclock.ui.pager;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import com.vivo.doubletimezoneclock.superx.ui.viewpager.PagerAdapterBase;

/**
 * Wraps another {@link PagerAdapterBase} and forwards all calls to it.
 */
public class WrappingPagerAdapter extends PagerAdapterBase {

    /**
     * The delegate; final and never replaced, and the constructor dereferences it at once, so
     * passing null fails with a NullPointerException there.
     */
    private final PagerAdapterBase adapter;

    /**
     * Package-private, so only code in this package can create a wrapper.
     */
    WrappingPagerAdapter(PagerAdapterBase adapter) {
        this.adapter = adapter;

        // forward data set changes to super class
        adapter.registerDataSetObserver(new AdapterObserver(this));
    }

    // Passes changes of the wrapped adapter on to the super class.
    private void notifyDataSetChangedSuper() {
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position, final Object
            obj) {
        adapter.destroyItem(container, position, obj);
    }

    @Override
    public void removeItem(final ViewGroup container, final int position, final Object
            obj) {
        adapter.removeItem(container, position, obj);
    }

    @Deprecated
    @Override
    public void setPrimaryItem(final View container, final int position, final Object
            obj) {
        adapter.setPrimaryItem(container, position, obj);
    }

    @Override
    @Deprecated
    public void startUpdateView(final View container) {
        adapter.startUpdateView(container);
    }

    @Override
    public void startUpdate(final ViewGroup container) {
        adapter.startUpdate(container);
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public int getItemPosition(final Object object) {
        return adapter.getItemPosition(object);
    }

    @Override
    public float getPageWidth(final int position) {
        return adapter.getPageWidth(position);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        return adapter.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return adapter.isViewFromObject(view, object);
    }

    /**
     * Goes to the wrapped adapter, not to super; the superclass hears of the change only back
     * through AdapterObserver.
     */
    @Override
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Observers land on the wrapped adapter, so they receive its notifications directly instead of
     * registering with the superclass.
     */
    @Override
    public void registerDataSetObserver(final DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void restoreState(final Parcelable bundle, ClassLoader classLoader) {
        adapter.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return adapter.saveState();
    }

    @Override
    public void setPrimaryItem(final ViewGroup container, final int position, final
    Object object) {
        adapter.setPrimaryItem(container, position, object);
    }

    @Override
    @Deprecated
    public void finishUpdateView(final View container) {
        adapter.finishUpdateView(container);
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        adapter.finishUpdate(container);
    }

    /**
     * Exposes the delegate to code in this package.
     */
    PagerAdapterBase getWrapped() {
        return adapter;
    }

    /**
     * Static nested class holding an explicit owner reference; one instance is registered per
     * wrapper, in the constructor.
     */
    private static class AdapterObserver extends DataSetObserver {

        final WrappingPagerAdapter owner;

        private AdapterObserver(final WrappingPagerAdapter owner) {
            this.owner = owner;
        }

        @Override
        public void onChanged() {
            if (owner != null) {
                owner.notifyDataSetChangedSuper();
            }
        }

        /**
         * Invalidation is handled exactly like a change, so both reach the superclass's
         * notifyDataSetChanged.
         */
        @Override
        public void onInvalidated() {
            onChanged();
        }
    }

}
