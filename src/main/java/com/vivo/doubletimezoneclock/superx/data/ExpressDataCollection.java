package com.vivo.doubletimezoneclock.superx.data;

import android.text.TextUtils;

import com.vivo.doubletimezoneclock.superx.data.item.BaseScenesItemInfo;
import com.vivo.doubletimezoneclock.superx.data.item.ScenesExpressItemInfo;

/**
 * The parcels of the express card.
 */
public class ExpressDataCollection extends ScenesDataCollection {
    public static final String KEY = "EXPRESS";

    public ExpressDataCollection() {
        super(KEY);
    }

    /**
     * Number of parcels with the given status: DELIVERING, AGENT_SIGN (to pick up) or SIGN.
     */
    public int getCountByStatus(String status) {
        // Items of other types are skipped. TextUtils.equals lets a null status count items whose
        // status2 is null.
        int count = 0;
        for (BaseScenesItemInfo itemInfo : getItemInfos()) {
            if (itemInfo instanceof ScenesExpressItemInfo
                    && TextUtils.equals(((ScenesExpressItemInfo) itemInfo).getStatus2(), status)) {
                count++;
            }
        }
        return count;
    }
}
