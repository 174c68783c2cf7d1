/*
 * Stand-in for the VIPC SDK's internal LiveDataRequest (a live-data fetch asked of a producer):
 * only the members this app calls. No producer serves it here, so it only keeps whether it runs.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;

public class LiveDataRequest {
    private boolean mActive;

    public static LiveDataRequest create(long fetchId, String schema, int cmd, String fromPkgName, ContentValues values) {
        return new LiveDataRequest();
    }

    public void begin() {
        mActive = true;
    }

    public void cancel() {
        mActive = false;
    }
}
