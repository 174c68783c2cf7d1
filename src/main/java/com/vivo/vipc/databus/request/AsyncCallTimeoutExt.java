/*
 * Adds a deadline to an AsyncCall. onSubscribe starts a Timeout, then subscribes to the wrapped
 * call with an inner subscriber that calls timeout.reached() before passing the response on. On
 * timeout or error, the Timeout callback unsubscribes the wrapped call and gives the caller an
 * error response: code -6 for a timeout, -3 for an exception. Request.timeoutAsyncCall builds this
 * around a new AsyncCallImp.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.log.VipcLog;

/**
 * 提供了超时的API，可以设置超时时长
 */
public class AsyncCallTimeoutExt {
    private static final String TAG = "AsyncCallTimeoutExt";
    private AsyncCall mAsyncCall;

    AsyncCallTimeoutExt(@NonNull AsyncCall async) {
        // Rejects a missing call here, so onSubscribe and unSubscribe can use mAsyncCall without
        // checks.
        BusUtil.checkNull(async, "asyncCall is null");
        this.mAsyncCall = async;
    }

    /**
     * 提交之前需设置超时回调处理
     *
     * @param subscriber {@link Subscriber} 订阅者
     */
    public void onSubscribe(long timeoutMillis, @Nullable final Subscriber subscriber) {
        // Zero is accepted; only negative values are rejected.
        if (timeoutMillis < 0) throw new IllegalArgumentException("timeout < 0: " + timeoutMillis);
        final Timeout timeout = new Timeout();
        timeout.timeout(timeoutMillis);

        VipcLog.debug(TAG, "onSubscribe--- subscriber= " + subscriber);

        // Both failure paths unsubscribe the wrapped call first, so its observer is removed and
        // its Request recycled before the caller sees the error.
        timeout.watch(new Timeout.CallBack() {

            @Override
            public void error(Exception e) {
                AsyncCallTimeoutExt.this.unSubscribe();
                // The caller's subscriber may be null; failures then only unsubscribe, and
                // responses are dropped.
                if (subscriber != null) {
                    subscriber.onResponse(Response.obtainError(-3, "unknow error :"+e));
                }
            }

            @Override
            public void timeout() {
                AsyncCallTimeoutExt.this.unSubscribe();
                if (subscriber != null) {
                    subscriber.onResponse(Response.obtainError(-6, "request timeout"));
                }
            }
        });

        // The inner subscriber is never null, so the wrapped call never falls back to
        // Subscriber.Default.
        mAsyncCall.onSubscribe(new Subscriber() {
            @Override
            public void onResponse(Response response) {
                //正常返回
                timeout.reached();
                if (subscriber != null) {
                    subscriber.onResponse(response);
                }
            }
        });
    }

    /**
     * 取消订阅，建议在onStop()调用，避免造成不必要的浪费
     */
    public void unSubscribe() {
        // For an AsyncCallImp this unregisters its CallProxy, which recycles the Request.
        mAsyncCall.unSubscribe();
    }
}
