/*
 * One-shot watchdog. timeout sets the wait length, and watch schedules a task on the calculate
 * scheduler that waits on a lock for that long. reached sets a flag and wakes the task, which then
 * returns silently. If the wait ends without reached, callback.timeout runs; an interrupt calls
 * callback.error instead. timeout must be set before watch, since the task reads the value when it
 * runs.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.NonNull;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.internal.log.VipcLog;

public class Timeout {
    private final String TAG = "AsyncCallImp";
    /**
     * Defaults to 0, and is passed to Object.wait, which counts milliseconds and treats 0 as
     * waiting until reached() notifies.
     */
    private long timeoutNanos;
    private boolean hasReached = false;
    private Object lock = new Object();

    public Timeout() {
    }

    /**
     * If this runs before the watcher starts waiting, the watcher does not wait at all.
     */
    public void reached() {
        synchronized (lock) {
            hasReached = true;
            lock.notify();
        }
    }

    public Timeout timeout(long timeout) {
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }
        timeoutNanos = timeout;

        return this;
    }

    public void watch(@NonNull final CallBack callBack) {
        BusConfig.getScheduler().calculate().execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    try {
                        // hasReached is checked while the lock is held, so a reached() that comes
                        // before the task starts skips the wait entirely.
                        if (!hasReached) lock.wait(timeoutNanos);
                    } catch (InterruptedException e) {
                        VipcLog.e(TAG, "begin--- InterruptedException= " + e);
                        callBack.error(e);
                        return;
                    }
                }

                // A wake caused by reached() ends quietly; only a wait that ran its full length
                // goes on to report a timeout.
                if (hasReached) {
                    return;
                }


                callBack.timeout();
            }
        });
    }

    public interface CallBack {
        void timeout();

        void error(Exception e);
    }

}
