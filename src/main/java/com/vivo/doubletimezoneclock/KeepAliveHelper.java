/*
 * Broadcast receiver that, on any broadcast, just calls getInstance on the ClockWeatherModel
 * singleton.
 */
package com.vivo.doubletimezoneclock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class KeepAliveHelper extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ClockWeatherModel.getInstance(context);
    }
}
