package com.vivo.doubletimezoneclock.superx;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.data.ScenesDataCollection;
import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.util.SceneLauncher;

import java.util.List;

import app.clock.widget.JsonUtils;

/**
 * Compares a card's new scene data with what it shows, and opens the cards' links.
 */
public class ScenesDataDiffHelper {

    /**
     * True when both collections hold the same items with the same contents; an empty old
     * collection differs from any data.
     */
    public static boolean isSameUiData(ScenesDataCollection newCollection, ScenesDataCollection oldCollection) {
        // Collections of different kinds or sizes never match; checking the count first also keeps
        // the index loop below inside both lists.
        if (newCollection == null || oldCollection == null
                || newCollection.getClass() != oldCollection.getClass()
                || newCollection.getItemCount() != oldCollection.getItemCount()) {
            return false;
        }
        List<BaseScenesItemInfo> newItems = newCollection.getItemInfos();
        List<BaseScenesItemInfo> oldItems = oldCollection.getItemInfos();
        for (int i = 0; i < newItems.size(); i++) {
            // Items are compared in order, so the same items in a new order count as changed data.
            if (!isSameItem(newItems.get(i), oldItems.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the shown item stays the same and only the other items (the count bubble)
     * changed; false against an empty old collection.
     */
    public static boolean isOnlyBubbleDiff(ScenesDataCollection newCollection, ScenesDataCollection oldCollection) {
        if (newCollection == null || oldCollection == null
                || newCollection.getClass() != oldCollection.getClass()
                || oldCollection.getCurrentItemInfo() == null) {
            return false;
        }
        // The current item is the first one; the isSameUiData check rules out the case where
        // nothing changed at all.
        return isSameItem(newCollection.getCurrentItemInfo(), oldCollection.getCurrentItemInfo())
                && !isSameUiData(newCollection, oldCollection);
    }

    /**
     * Items match when both are null, or when both have the same class and give the same JSON, so
     * every field JsonUtils writes takes part.
     */
    private static boolean isSameItem(BaseScenesItemInfo newItem, BaseScenesItemInfo oldItem) {
        if (newItem == null || oldItem == null) {
            return newItem == oldItem;
        }
        return newItem.getClass() == oldItem.getClass()
                && TextUtils.equals(JsonUtils.toJson(newItem), JsonUtils.toJson(oldItem));
    }

    public static void jumpToSkipUrl(Context context, String url) {
        jumpToUrl(context, url);
    }

    /**
     * Opens the deeplink; "" does nothing.
     */
    public static void jumpToUrl(Context context, String url) {
        SceneLauncher.getInstance(context).launch(url);
    }
}
