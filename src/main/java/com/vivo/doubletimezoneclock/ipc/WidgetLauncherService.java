/*
 * Bound service whose Messenger delivers client messages to a main-looper Handler, which forwards
 * them to the ClockWeatherModel singleton. Message what 1 requests a screen check and what 2
 * reports idle, each acting only when arg1 is 1 or 2. Every message then reaches the base
 * handleMessage.
 */
package com.vivo.doubletimezoneclock.ipc;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.vivo.doubletimezoneclock.ClockWeatherModel;

public class WidgetLauncherService extends Service {
    /**
     * Uses the main looper, so the model calls run on the UI thread whichever thread the client
     * sent from.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg.arg1 != 1 && msg.arg1 != 2) {
                        break;
                    }

                    ClockWeatherModel.getInstance(WidgetLauncherService.this).requestScreenCheck();
                    break;
                case 2:
                    if (msg.arg1 == 1 || msg.arg1 == 2) {
                        ClockWeatherModel.getInstance(WidgetLauncherService.this).onIdle();
                    }
            }

            super.handleMessage(msg);
        }
    };
    private Messenger messenger;

    public WidgetLauncherService() {
        this.messenger = new Messenger(this.handler);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same Messenger binder and so shares this one handler.
        return this.messenger.getBinder();
    }
}
