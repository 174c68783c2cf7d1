/*
 * Keeps a map from each card or tag key to its display index and carries it across an Android
 * Parcel. writeToParcel emits the entry count followed by each key and boxed index, and the Parcel
 * constructor reads back that count and those pairs, so both sides must change together. The two
 * static helpers work on ScenesDataCollection lists: assignIndexes numbers items by list position,
 * and buildOrderMap collects their keys and indexes into a fresh map of this shape.
 */
package com.vivo.doubletimezoneclock.superx.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * 卡片、标签排序信息
 */
public class ScenesOrderData implements Parcelable {
    /**
     * 卡片/标签排序信息，key为key，value为index
     */
    ArrayMap<String, Integer> order;

    public ScenesOrderData() {
        super();
        order = new ArrayMap<>();
    }

    protected ScenesOrderData(Parcel in) {
        // The count is read first and also presizes the map, so a map written with three entries
        // is rebuilt with capacity three.
        int size = in.readInt();
        order = new ArrayMap<>(size);
        for (int i=0; i<size; i++) {
        	String key = in.readString();
        	// readValue pairs with writeValue on the writing side, so a null index written there
        	// comes back as null here.
        	Integer value = (Integer) in.readValue(Integer.class.getClassLoader());
        	order.put(key, value);
        }
    }

    public static final Parcelable.Creator<ScenesOrderData> CREATOR = new Parcelable.Creator<ScenesOrderData>() {
        @Override
        public ScenesOrderData createFromParcel(Parcel in) {
            return new ScenesOrderData(in);
        }

        @Override
        public ScenesOrderData[] newArray(int size) {
            return new ScenesOrderData[size];
        }
    };

    public ArrayMap<String, Integer> getOrder() {
        return order;
    }

    public void setOrder(ArrayMap<String, Integer> order) {
        this.order = order;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order.size());
        for (Map.Entry<String, Integer> entry : order.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeValue(entry.getValue());
        }
    }

    /**
     * Returns a new map even for a null or empty list, so callers never get null.
     */
    public static ArrayMap<String, Integer> buildOrderMap(ArrayList<ScenesDataCollection> dataList) {
        ArrayMap<String, Integer> indexData = new ArrayMap<>();
        if (dataList != null && !dataList.isEmpty()) {
            for (ScenesDataCollection d : dataList) {
                String key = d.getKey();
                int index = d.getIndex();
                // Items with a null or empty key or a negative index are skipped. A repeated key
                // keeps the later index, so keys a, b, a with indexes 0, 1, 2 give {a=2, b=1}.
                if (!TextUtils.isEmpty(key) && index >= 0) {
                    indexData.put(key, index);
                }
            }
        }
        return indexData;
    }

    public static void assignIndexes(ArrayList<ScenesDataCollection> dataList) {
	    if (dataList == null || dataList.isEmpty()) {
	        return;
	    }
	    // Indexes overwrite whatever each item held and follow list order from 0, so three items
	    // get 0, 1, 2.
	    int i = 0;
		for (ScenesDataCollection value : dataList) {
			value.setIndex(i++);
		}
	}
}
