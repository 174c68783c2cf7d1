/*
 * Runs one asynchronous bus call for a Request. onSubscribe wraps the subscriber and request in a
 * CallProxy. If the target package has no ".vipc" provider, it reports an error response with code
 * -1. Otherwise it registers the proxy as a content observer and, unless the action is
 * LISTEN_ONLY, sends the request right away. unSubscribe unregisters the proxy, which also
 * recycles the Request.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Subscriber;
import com.vivo.vipc.internal.log.VipcLog;

public class AsyncCallImp implements AsyncCall {
    private static final String TAG = "AsyncCallImp";
    @NonNull
    private Request mRequest;

    /**
     * Null until onSubscribe runs; each onSubscribe replaces it with a new proxy.
     */
    private CallProxy mProxy;

    AsyncCallImp(Request request) {
        this.mRequest = request;
    }

    private void execute() {
        VipcLog.debug(TAG, "execute");
        mProxy.proceed();
    }

    @Override
    public void onSubscribe(@Nullable Subscriber subscriber) {
        if (subscriber == null) {
            // Falls back to the shared no-op subscriber, so the error path and the proxy always
            // have something to call.
            subscriber = Subscriber.Default();
        }
        VipcLog.debug(TAG, "onSubscribe--- subscriber= " + subscriber);

        mProxy = new CallProxy(subscriber, mRequest);

        boolean enable = mProxy.enable();
        String target = mRequest.getContentProviderPkgName() + ".vipc";
        if (!enable) {
            String msg = "can't not find target VipcProvider: " + target;
            subscriber.onResponse(Response.obtainError(-1, msg));
            return;
        }

        // The observer is registered before the request is sent, so the server's reply
        // notification on the client URI has a listener.
        mProxy.register();

        if (request().getAction() == Request.Action.LISTEN_ONLY) {
            VipcLog.debug(TAG, "onSubscribe--- action= " + request().getAction());
            // A LISTEN_ONLY call sends nothing now; CallProxy.onChange sends the request when the
            // server posts NOTIFY_ONLY.
            return;
        }

        execute();
    }

    public Request request() {
        return mRequest;
    }

    @Override
    public void unSubscribe() {
        // Does nothing if onSubscribe never ran.
        if (mProxy != null) {
            mProxy.unRegister();
        }
    }
}
