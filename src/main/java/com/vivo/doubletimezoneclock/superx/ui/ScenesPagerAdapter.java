/*
 * The pager asks for each page through instantiateItem. It inflates a layout picked by the
 * collection's class, binds the collection and records the view in cards by position. setDataList
 * updates the recorded cards in place when places and kinds are unchanged. Otherwise it returns
 * false, and getItemPosition's POSITION_NONE makes the pager remake every page from the new
 * dataList.
 */
package com.vivo.doubletimezoneclock.superx.ui;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.doubletimezoneclock.R;
import com.vivo.doubletimezoneclock.superx.data.ExpressDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFilmDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFlightDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesMeetingDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesTaxiDataCollection;
import com.vivo.doubletimezoneclock.superx.ui.template.SuperXScenesBaseTemplate;
import com.vivo.doubletimezoneclock.superx.ui.viewpager.PagerAdapterBase;

import java.util.ArrayList;
import java.util.List;

/**
 * One scene card per scene data collection, each the template of its kind (train scenes come as
 * the default collection).
 */
public class ScenesPagerAdapter extends PagerAdapterBase {

    /**
     * Replaced with a copy on each setDataList, even when false is returned, so remade pages read
     * the new data. Every element must be a ScenesDataCollection.
     */
    private List<Object> dataList = new ArrayList<>();
    /**
     * Holds only pages that have been instantiated and not yet destroyed, keyed by position.
     */
    private final SparseArray<SuperXScenesBaseTemplate> cards = new SparseArray<>();

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * -2 is POSITION_NONE: a rebuild makes every card again from the new data.
     */
    @Override
    public int getItemPosition(Object object) {
        return -2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ScenesDataCollection collection = (ScenesDataCollection) dataList.get(position);
        SuperXScenesBaseTemplate card = (SuperXScenesBaseTemplate) LayoutInflater.from(container.getContext())
                .inflate(layoutOf(collection), container, false);
        // true marks a first bind. setDataList passes false for in-place updates.
        card.onDataChange(collection, true, position, getCount());
        container.addView(card);
        cards.put(position, card);
        return card;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // The map may already hold a newer card for this position. Removing only when it is the
        // same view keeps that newer card.
        if (cards.get(position) == object) {
            cards.remove(position);
        }
    }

    @Override
    public void removeItem(ViewGroup container, int position, Object object) {
        destroyItem(container, position, object);
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Takes the new collections. When every scene keeps its place and kind, the cards made so far
     * are updated in place (with their self-update animation) and true is returned; otherwise the
     * caller rebuilds the pages.
     */
    public boolean setDataList(List<Object> newDataList) {
        // Kinds are compared by class only. Old [Express, Film] against new [Express, Film]
        // updates in place, while new [Film, Express] returns false.
        boolean samePlaces = newDataList.size() == dataList.size();
        for (int i = 0; samePlaces && i < newDataList.size(); i++) {
            samePlaces = newDataList.get(i).getClass() == dataList.get(i).getClass();
        }
        dataList = new ArrayList<>(newDataList);
        if (!samePlaces) {
            return false;
        }
        // Pages not yet made take their data from dataList when they are instantiated.
        for (int i = 0; i < cards.size(); i++) {
            int position = cards.keyAt(i);
            cards.valueAt(i).onDataChange((ScenesDataCollection) dataList.get(position), false, position, getCount());
        }
        return true;
    }

    /**
     * Any collection outside the five typed classes, including DefaultScenesDataCollection, gets
     * the train layout.
     */
    private static int layoutOf(ScenesDataCollection collection) {
        if (collection instanceof ExpressDataCollection) {
            return R.layout.superx_scenes_express;
        } else if (collection instanceof ScenesFilmDataCollection) {
            return R.layout.superx_scenes_film;
        } else if (collection instanceof ScenesFlightDataCollection) {
            return R.layout.superx_scenes_flight;
        } else if (collection instanceof ScenesMeetingDataCollection) {
            return R.layout.superx_scenes_meeting;
        } else if (collection instanceof ScenesTaxiDataCollection) {
            return R.layout.superx_scenes_taxi;
        }
        return R.layout.superx_scenes_train;
    }
}
