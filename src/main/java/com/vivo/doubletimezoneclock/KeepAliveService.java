/*
 * Service that does no work of its own: it logs binding and lifecycle events, returns one empty
 * binder to every client and otherwise keeps the Service defaults.
 */
package com.vivo.doubletimezoneclock;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.clock.widget.Logger;

public class KeepAliveService extends Service {

    /**
     * A single instance is created with the service and returned from every onBind call.
     */
    private IBinder binder = new KeepAliveBinder();

    /**
     * Has no methods, so a bound client gets a connection but nothing it can call.
     */
    public class KeepAliveBinder extends Binder {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logDebug("Doubletimezoneclock.KeepAliveService", "KeepAliveService...onBind...");
        return binder;
    }

    @Override
    public void onCreate() {
        Logger.logDebug("Doubletimezoneclock.KeepAliveService", "KeepAliveService...onCreate...");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Logger.logDebug("Doubletimezoneclock.KeepAliveService", "KeepAliveService...onDestroy...");
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.logDebug("Doubletimezoneclock.KeepAliveService", "KeepAliveService...onStartCommand...");
        // The base implementation returns a sticky start mode, so the system may restart the
        // service after killing it; the startId argument only goes to onStart, which this class
        // does not override.
        return super.onStartCommand(intent, flags, 3);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logDebug("Doubletimezoneclock.KeepAliveService", "KeepAliveService...onUnbind...");
        return super.onUnbind(intent);
    }
}
