/*
 * Gives a blocking view of an AsyncCall: await subscribes to the wrapped call and parks the
 * calling thread on a lock until the subscriber stores a Response or the timeout elapses. The
 * callback stores the response and wakes the waiter only while mWaiting is set. A response that
 * arrives earlier is picked up by the checks after subscribing. An interrupt becomes an
 * UNKNOW_ERROR response and a timeout becomes a TIME_OUT response, so await never returns null.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.interfaces.SyncCall;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.log.VipcLog;

public class SyncCallImp implements SyncCall {
    private final static String TAG = "AsyncCallImp";
    /**
     * Passed to Object.wait, so it is 10,000 milliseconds (10 seconds).
     */
    private static final long DEFAULT_TIME_OUT = 10 * 1000;
    private Object mLock;
    @Nullable
    private volatile Response mResponse;
    @NonNull
    private AsyncCall mRealCall;
    private volatile boolean mWaiting = false;

    SyncCallImp(AsyncCall call) {
        mRealCall = call;
        mLock = new Object();
    }

    @Override
    @NonNull
    public Response await() {
        return await(DEFAULT_TIME_OUT);
    }

    @NonNull
    @Override
    public Response await(long timeout) {
        BusUtil.checkThread("can not call SyncCall#await() in UiThread");
        // A timeout of 0 passes this check, and Object.wait(0) waits with no time limit until
        // notified.
        if (timeout < 0) {
            throw new IllegalArgumentException("timeout < 0: " + timeout);
        }

        mRealCall.onSubscribe(new Subscriber() {
            @Override
            public void onResponse(Response response) {
                mResponse = response;

                // If the answer arrives before waiting starts, no notify is sent; the checks after
                // subscribing return it.
                if (!mWaiting) {
                    return;
                }

                synchronized (mLock) {
                    mLock.notify();
                }

            }
        });

        // Covers a call that delivers its response synchronously inside onSubscribe: it is
        // returned without locking.
        if (mResponse != null) {
            return mResponse;
        }

        synchronized (mLock) {
            VipcLog.d(TAG, "lock await");
            try {
                mWaiting = true;
                // Re-checks after mWaiting is set and while the lock is held, so a response that
                // arrived after the earlier check is returned instead of waiting for a notify.
                if (mResponse == null) mLock.wait(timeout);
            } catch (InterruptedException e) {
                String errorMsg = "lock InterruptedException " + e;
                VipcLog.e(TAG, errorMsg);
                mResponse = Response.obtainError(
                        Response.Code.UNKNOW_ERROR,
                        errorMsg
                );
            } finally {
                mWaiting = false;
                // Still null after wait returns, because the time elapsed or the thread woke
                // spuriously; the interrupt path has already set an error, which is kept.
                if (mResponse == null) {
                    VipcLog.e(TAG, "request time out");
                    mResponse = Response.obtainError(
                            Response.Code.TIME_OUT,
                            "request time out"
                    );
                }
            }
        }

        VipcLog.d(TAG, "await return");
        return mResponse;
    }

}
