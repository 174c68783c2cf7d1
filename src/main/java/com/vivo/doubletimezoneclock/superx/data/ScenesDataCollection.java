package com.vivo.doubletimezoneclock.superx.data;

import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The items of one scene (business key, e.g. EXPRESS) shown as one card. The newest item comes
 * first and is the current one; index is the card's place among the scenes (see ScenesOrderData).
 * Serializable so a list of collections travels in a Bundle.
 */
public abstract class ScenesDataCollection implements Serializable {
    private final String key;
    /**
     * -1 until an index is assigned.
     */
    private int index = -1;
    private final ArrayList<BaseScenesItemInfo> itemInfos = new ArrayList<>();

    protected ScenesDataCollection(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The newest item, or null while the collection is empty.
     */
    public BaseScenesItemInfo getCurrentItemInfo() {
        return itemInfos.isEmpty() ? null : itemInfos.get(0);
    }

    public int getItemCount() {
        return itemInfos.size();
    }

    public List<BaseScenesItemInfo> getItemInfos() {
        // The live list, not a copy: SuperXDispatcher.copyOf fills a new collection through it.
        return itemInfos;
    }

    /**
     * Puts the item first, replacing an item with the same key.
     */
    public void putItemInfo(BaseScenesItemInfo itemInfo) {
        // Removing first keeps item keys unique within the collection, and the updated item
        // becomes the current one.
        removeItemInfo(itemInfo.getKey());
        itemInfos.add(0, itemInfo);
    }

    public boolean removeItemInfo(String itemKey) {
        // Removes only the first match; putItemInfo keeps keys unique, so one match is expected.
        for (int i = 0; i < itemInfos.size(); i++) {
            if (TextUtils.equals(itemInfos.get(i).getKey(), itemKey)) {
                itemInfos.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{key='" + key + "', index=" + index + ", items=" + itemInfos + '}';
    }
}
