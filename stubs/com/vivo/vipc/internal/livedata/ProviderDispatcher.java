/*
 * Stand-in for the VIPC SDK's internal ProviderDispatcher: only the members this app calls. It
 * hands live-data requests and events to the producers registered for their schema; this app
 * registers none, so nothing is handled and both return false.
 */
package com.vivo.vipc.internal.livedata;

import android.content.ContentValues;
import android.content.Context;

public class ProviderDispatcher {
    private static final ProviderDispatcher sInstance = new ProviderDispatcher();

    public static ProviderDispatcher getInstance() {
        return sInstance;
    }

    public boolean handleLiveDataRequest(Context context, LiveDataRequest request) {
        return false;
    }

    public boolean handleVipcEvent(Context context, String fromPkgName, String schema, int cmd,
                                   String event, ContentValues values) {
        return false;
    }
}
