package com.vivo.vipc.databus.request;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.utils.BusUtil;

/**
 * Subclasses provide a schema and handle requests; the proxy is built while this base constructor
 * runs, so getSchema and the other getters are called before subclass fields are set.
 */
public abstract class Server {
    private ServerProxy mProxy = ServerProxy.create(this);

    /**
     * the server will sign ContentProvider with the package name
     */
    public String getContentProviderPkgName() {
        // The provider authority is this package name plus ".vipc".
        return BusUtil.pkgName();
    }

    /**
     * return a not null server schema
     */
    @NonNull
    public abstract String getSchema();

    /**
     * return storage key, the system is will sharing files with the storage
     * when the two sides are in different processes
     */
    @NonNull
    public String getStorage() {
        // Both sides must name the same storage key so data written by one process can be taken by
        // the other.
        return BusConfig.getDefaultStorageKey();
    }

    /**
     * the server notifies all client, which doesn't take any data
     */
    public final void notifyChange() {
        mProxy.notifyChange();
    }

    /**
     * the server sends data or error message to the clients
     * sending error message is better than producing message by yourself
     *
     * @param resp must not be null
     */
    public final void notifyData(@NonNull Response resp) {
        BusUtil.checkNull(resp, "response can not be null");

        mProxy.notifyData(resp);
    }

    /**
     * the method will handle the all requests
     */
    @NonNull
    public abstract Response process(Param param);

    /**
     * Returns false when the target provider is absent, in which case no requests are received.
     */
    @CheckResult
    public final boolean register() {
        return mProxy.register();
    }

    public final void unRegister() {
        mProxy.unRegister();
    }
}
