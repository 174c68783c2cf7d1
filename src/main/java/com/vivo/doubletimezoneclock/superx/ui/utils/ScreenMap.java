package com.vivo.doubletimezoneclock.superx.ui.utils;

import android.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Pages keyed by screen id, iterable over the pages in ascending id order. The iterator walks a
 * copy, so a caller may remove entries while iterating.
 */
public class ScreenMap<T> implements Iterable<T> {
    private final LongSparseArray<T> mScreens = new LongSparseArray<>();

    public ScreenMap() {
    }

    public boolean containsKey(long screenId) {
        // indexOfKey is negative only for an absent key, so a key stored with a null value still
        // counts as present.
        return mScreens.indexOfKey(screenId) >= 0;
    }

    public void put(long screenId, T screen) {
        mScreens.put(screenId, screen);
    }

    public void remove(long screenId) {
        mScreens.remove(screenId);
    }

    @Override
    public Iterator<T> iterator() {
        // Each call copies every value, so building an iterator costs one pass over the map, and
        // an iterator already handed out does not see later put or remove calls.
        List<T> snapshot = new ArrayList<>(mScreens.size());
        for (int i = 0; i < mScreens.size(); i++) {
            snapshot.add(mScreens.valueAt(i));
        }
        return snapshot.iterator();
    }
}
