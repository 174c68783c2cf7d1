package com.vivo.doubletimezoneclock.superx.ui.viewpager;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base class providing the adapter to populate pages inside of a ViewPager.
 */
public abstract class PagerAdapterBase {

    /**
     * Observers added through registerDataSetObserver. They are notified after the single internal
     * observer.
     */
    private final DataSetObservable mObservable = new DataSetObservable();

    /**
     * The one observer set through setDataSetObserver. It is read and written only while holding
     * this adapter's lock.
     */
    private DataSetObserver mObserver;

    /**
     * Return the number of views available.
     */
    public abstract int getCount();

    /**
     * Remove a page for the given position.
     *
     * @param container The containing View from which the page will be removed.
     * @param position The page position to be removed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract void removeItem(ViewGroup container, int position, Object object);

    /**
     * View based variant of {@link #startUpdate(ViewGroup)}; does nothing by default.
     *
     * @param v The containing View.
     */
    @Deprecated
    public void startUpdateView(View v) {
    }

    /**
     * Delegates to {@link #startUpdateView(View)}.
     *
     * @param container The containing View.
     */
    public void startUpdate(ViewGroup container) {
        // Routes to the View variant, so a subclass that overrides only the deprecated form still
        // gets the call.
        startUpdateView(container);
    }

    /**
     * Create the page for the given position.
     *
     * @param container The containing View in which the page will be shown.
     * @param position The page position to be instantiated.
     * @return Returns an Object representing the new page.  This does not
     * need to be a View, but can be some other container of the page.
     */
    public abstract Object instantiateItem(ViewGroup container, int position);

    /**
     * View based variant of {@link #destroyItem(ViewGroup, int, Object)}; does nothing by default.
     *
     * @param v The containing View which is displaying this page.
     * @param position The page position that is no longer needed.
     * @param p3 The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    @Deprecated
    public void destroyItemView(View v, int position, Object p3) {
    }

    /**
     * Delegates to {@link #destroyItemView(View, int, Object)}.
     *
     * @param container The containing View which is displaying this page.
     * @param position The page position that is no longer needed.
     * @param object The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Routes to the View variant, so a subclass that overrides only the deprecated form still
        // gets the call.
        destroyItemView(container, position, object);
    }

    /**
     * View based variant of {@link #setPrimaryItem(ViewGroup, int, Object)}; does nothing by
     * default.
     *
     * @param container The containing View.
     * @param position The page position that is now the primary.
     * @param object The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    @Deprecated
    public void setPrimaryItem(View container, int position, Object object) {
    }

    /**
     * Tells the adapter which page is now the one shown; delegates to
     * {@link #setPrimaryItem(View, int, Object)}.
     *
     * @param container The containing View.
     * @param position The page position that is now the primary.
     * @param object The same object that was returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        setPrimaryItem((View) container, position, object);
    }

    /**
     * View based variant of {@link #finishUpdate(ViewGroup)}; does nothing by default.
     *
     * @param v The containing View.
     */
    @Deprecated
    public void finishUpdateView(View v) {
    }

    /**
     * Delegates to {@link #finishUpdateView(View)}.
     *
     * @param container The containing View.
     */
    public void finishUpdate(ViewGroup container) {
        // Routes to the View variant, so a subclass that overrides only the deprecated form still
        // gets the call.
        finishUpdateView(container);
    }

    /**
     * Return true if the given view belongs to the object returned by
     * {@link #instantiateItem(ViewGroup, int)}.
     *
     * @param view The view to check.
     * @param object Object returned by {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract boolean isViewFromObject(View view, Object object);

    /**
     * Save any instance state associated with this adapter.  This is a bundle
     * that can be restored by {@link #restoreState}.
     *
     * @return A Parcelable containing the current dynamic state of the adapter,
     * or null if there is nothing interesting to save.
     */
    public Parcelable saveState() {
        // Null means there is nothing to restore, so restoreState can receive null.
        return null;
    }

    /**
     * Restore any instance state associated with this adapter.
     *
     * @param state State previously saved by a call to {@link #saveState()}.
     * @param loader A ClassLoader that should be used to instantiate any restored objects.
     */
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Notifies the attached observers that the data set has changed.
     */
    public void notifyDataSetChanged() {
        // The internal observer runs while the lock is held, so a concurrent setDataSetObserver
        // cannot swap it out mid-call. Registered observers run after the lock is released.
        synchronized(this) {
            if(mObserver != null) {
                mObserver.onChanged();
            }
        }
        mObservable.notifyChanged();
    }

    /**
     * Returns the relative width of the page at the given position; 1 by default.
     *
     * @param position the page position.
     */
    public float getPageWidth(int position) {
        // Each page takes the full relative width unless a subclass returns a different value per
        // position.
        return 1.f;
    }

    /**
     * Returns the position of the given page object.
     *
     * @param object the object created by {@link #instantiateItem(ViewGroup, int)}.
     */
    public abstract int getItemPosition(Object object);

    /**
     * Keeps at most one observer, and a new call replaces the old one. Passing null detaches it.
     */
    void setDataSetObserver(DataSetObserver observer) {
        synchronized(this) {
            mObserver = observer;
        }
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable rejects a null observer and one that is already registered by
        // throwing.
        mObservable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        mObservable.unregisterObserver(observer);
    }
}
