/*
 * Scene events reach dispatch, which posts them to the main thread after the delay SuperXHelper
 * holds at that moment. The synchronized apply then replaces each stored collection with a copy,
 * removes the delete ids from every collection and parses data into an item for the business key's
 * collection. It drops collections left empty, passes the list to ScenesOrderData.assignIndexes
 * and gives the listener a fresh list. mScenesData is the shared state and is guarded by this
 * object's lock, which both apply and getScenesData take.
 */
package com.vivo.doubletimezoneclock.superx;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.bean.SuperXEventBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXExpressBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXFilmBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXFlightBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXMeetingBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXTaxiBean;
import com.vivo.doubletimezoneclock.superx.bean.SuperXTrainBean;
import com.vivo.doubletimezoneclock.superx.data.DefaultScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ExpressDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFilmDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesFlightDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesMeetingDataCollection;
import com.vivo.doubletimezoneclock.superx.data.ScenesOrderData;
import com.vivo.doubletimezoneclock.superx.data.ScenesTaxiDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesExpressItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesFilmItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesFlightItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesMeetingItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesTaxiItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesTrainItemInfo;

import java.util.ArrayList;
import java.util.Iterator;

import app.clock.widget.JsonUtils;
import app.clock.widget.Logger;

/**
 * Applies scene events (an id, a business key and the card bean as JSON in data, or ids to
 * delete) to the scene store, on the main thread after SuperXHelper's event delay, and tells the
 * listener the new list of scene collections.
 */
public class SuperXDispatcher {
    private static final String TAG = "SuperXDispatcher";
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls still make
     * only one instance.
     */
    private static SuperXDispatcher sInstance;

    /**
     * Bound to the main looper, so every apply runs on the main thread whatever thread calls
     * dispatch.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by this object's lock. Elements are swapped for copies before each change, so
     * collection objects already handed out are never changed.
     */
    private final ArrayList<ScenesDataCollection> mScenesData = new ArrayList<>();
    /**
     * A single listener that setScenesDataListener replaces. While it is null, changes are stored
     * but not reported.
     */
    private ScenesDataListener mScenesDataListener;

    public interface ScenesDataListener {
        void onScenesDataChanged(ArrayList<ScenesDataCollection> scenesData);
    }

    public static synchronized SuperXDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new SuperXDispatcher();
        }
        return sInstance;
    }

    public void setScenesDataListener(ScenesDataListener listener) {
        mScenesDataListener = listener;
    }

    /**
     * The scene collections in card order (read by the widget update thread too).
     */
    public synchronized ArrayList<ScenesDataCollection> getScenesData() {
        // The list is new, but the collections in it are the stored ones. Changing them here would
        // alter the store, which apply avoids by copying.
        return new ArrayList<>(mScenesData);
    }

    public void dispatch(final String id, final SuperXEventBean.ParamBean param) {
        if (SuperXHelper.isDebugMode()) {
            Logger.logDebug(TAG, "dispatch id=" + id + " param=" + param);
        }
        // Handler runs messages in order of due time, so an event posted after the delay is
        // lowered can be applied before an earlier one.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                apply(id, param);
            }
        }, SuperXHelper.getEventDealDelay());
    }

    private synchronized void apply(String id, SuperXEventBean.ParamBean param) {
        // A null param changes nothing and does not call the listener.
        if (param == null) {
            return;
        }
        // Collections already handed out stay as they are: the event changes copies, so a card
        // tells the new data from the data it shows, and a list on its way to the widgets is not
        // changed under it.
        for (int i = 0; i < mScenesData.size(); i++) {
            mScenesData.set(i, copyOf(mScenesData.get(i)));
        }
        // Deletes come before the put. An event that deletes EXPRESS_1 and also carries data keyed
        // EXPRESS_1 keeps the new item.
        if (param.getDeleteIds() != null) {
            for (String deleteId : param.getDeleteIds()) {
                for (ScenesDataCollection collection : mScenesData) {
                    collection.removeItemInfo(deleteId);
                }
            }
        }
        // With empty data only the deletes apply. Notification still follows.
        if (!TextUtils.isEmpty(param.getData())) {
            // An unknown key gives a null collection, and nothing is added. A known key whose JSON
            // fails leaves a new empty collection, which the removal loop below drops.
            ScenesDataCollection collection = findOrCreateCollection(param.getBusinessKey());
            BaseScenesItemInfo itemInfo = createItemInfo(param.getBusinessKey(), param.getData());
            if (collection != null && itemInfo != null) {
                // The id argument wins, and param.getId() is the fallback. If the store holds
                // [EXPRESS_1] and id is EXPRESS_2, the list becomes [EXPRESS_2, EXPRESS_1].
                // Another EXPRESS_1 then gives [EXPRESS_1, EXPRESS_2].
                itemInfo.setKey(TextUtils.isEmpty(id) ? param.getId() : id);
                collection.putItemInfo(itemInfo);
            } else {
                Logger.logWarning(TAG, "apply, unknown or bad event " + param);
            }
        }
        // The iterator's remove avoids ConcurrentModificationException while emptied collections
        // are taken out.
        Iterator<ScenesDataCollection> iterator = mScenesData.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getItemCount() == 0) {
                iterator.remove();
            }
        }
        // Runs after the removal, so only collections that still have items reach assignIndexes.
        ScenesOrderData.assignIndexes(mScenesData);
        if (mScenesDataListener != null) {
            mScenesDataListener.onScenesDataChanged(getScenesData());
        }
    }

    /**
     * Linear search by key. A new collection is appended at the end, and an unknown key adds
     * nothing.
     */
    private ScenesDataCollection findOrCreateCollection(String businessKey) {
        for (ScenesDataCollection collection : mScenesData) {
            if (TextUtils.equals(collection.getKey(), businessKey)) {
                return collection;
            }
        }
        ScenesDataCollection collection = createCollection(businessKey);
        if (collection != null) {
            mScenesData.add(collection);
        }
        return collection;
    }

    /**
     * A shallow copy: a new list holding the same item objects, with the same index. Stored keys
     * came from createCollection, so the result is never null here.
     */
    private static ScenesDataCollection copyOf(ScenesDataCollection collection) {
        ScenesDataCollection copy = createCollection(collection.getKey());
        copy.getItemInfos().addAll(collection.getItemInfos());
        copy.setIndex(collection.getIndex());
        return copy;
    }

    private static ScenesDataCollection createCollection(String businessKey) {
        // Switching on a null String would throw NullPointerException, so null is returned first.
        if (businessKey == null) {
            return null;
        }
        switch (businessKey) {
            case ExpressDataCollection.KEY:
                return new ExpressDataCollection();
            case ScenesFilmDataCollection.KEY:
                return new ScenesFilmDataCollection();
            case ScenesFlightDataCollection.KEY:
                return new ScenesFlightDataCollection();
            case ScenesMeetingDataCollection.KEY:
                return new ScenesMeetingDataCollection();
            case ScenesTaxiDataCollection.KEY:
                return new ScenesTaxiDataCollection();
            // Trains have no typed collection, so they use the default one with this key.
            case "TRAIN":
                return new DefaultScenesDataCollection(businessKey);
            default:
                return null;
        }
    }

    /**
     * Parses the card bean of the business key and makes its display item; null when the key is
     * unknown or the JSON does not parse.
     */
    private static BaseScenesItemInfo createItemInfo(String businessKey, String data) {
        // A null businessKey makes the switch throw, and the catch below turns that into null.
        try {
            switch (businessKey) {
                case ExpressDataCollection.KEY:
                    return new ScenesExpressItemInfo(JsonUtils.fromJson(data, SuperXExpressBean.class));
                case ScenesFilmDataCollection.KEY:
                    return new ScenesFilmItemInfo(JsonUtils.fromJson(data, SuperXFilmBean.class));
                case ScenesFlightDataCollection.KEY:
                    return new ScenesFlightItemInfo(JsonUtils.fromJson(data, SuperXFlightBean.class));
                case ScenesMeetingDataCollection.KEY:
                    return new ScenesMeetingItemInfo(JsonUtils.fromJson(data, SuperXMeetingBean.class));
                case ScenesTaxiDataCollection.KEY:
                    return new ScenesTaxiItemInfo(JsonUtils.fromJson(data, SuperXTaxiBean.class));
                case "TRAIN":
                    return new ScenesTrainItemInfo(JsonUtils.fromJson(data, SuperXTrainBean.class));
                default:
                    return null;
            }
        } catch (RuntimeException e) {
            Logger.logWarning(TAG, "createItemInfo " + businessKey + ": " + e);
            return null;
        }
    }
}
