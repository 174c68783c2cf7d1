/*
 * Describes one bus call: the target package, schema, storage key, Action mode and an optional
 * Body. The fluent setters return the same instance, which then becomes an AsyncCall, a SyncCall
 * or an AsyncCallTimeoutExt. Instances come from a pool of up to four through obtain and go back
 * through recycle, which CallProxy.unRegister calls. Both the constructor and obtain read the
 * default storage key from BusConfig, so BusConfig.init must run first.
 */
package com.vivo.vipc.databus.request;

import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.AsyncCall;
import com.vivo.vipc.databus.interfaces.Body;
import com.vivo.vipc.databus.interfaces.SyncCall;
import com.vivo.vipc.databus.utils.BusUtil;

public class Request {
    /**
     * The values are 1 to 3; syncCall and timeoutAsyncCall test action > REQUEST_ONLY, so only
     * REQUEST_ONLY passes.
     */
    @IntDef({Action.REQUEST_ONLY, Action.LISTEN_ONLY, Action.REQUEST_AND_LISTEN})
    public @interface Action {
        /**
         * 只发送请求
         */
        int REQUEST_ONLY = 1;
        /**
         * 只监听，不发送请求
         */
        int LISTEN_ONLY = 2;
        /**
         * 发布请求也监听
         */
        int REQUEST_AND_LISTEN = 3;
    }

    private Body body;
    private String storage;
    @Action
    private int action;

    private String contentProviderPkgName;
    private String schema;

    private static final int MAX_POOL_SIZE = 4;
    /**
     * Links the free list; set only while the instance is pooled.
     */
    private Request next;

    private Request(String contentProviderPkgName, String schema) {
        // getDefaultStorageKey throws IllegalStateException if BusConfig was never initialized.
        this.storage = BusConfig.getDefaultStorageKey();
        this.action = Action.REQUEST_ONLY;
        this.contentProviderPkgName = contentProviderPkgName;
        this.schema = schema;
    }

    /**
     * 从对象池中获取Request
     */
    public static Request obtain(@NonNull String pkgName, @NonNull String schema) {
        // Both names are checked by BusUtil.checkString before the pool is touched.
        BusUtil.checkString(pkgName, "contentProviderPkgName can not be null");
        BusUtil.checkString(schema, "schema can not be null");
        // A pooled request gets the new package and schema, while action and body were reset by
        // pure. storage is not reset there, so it is set back to the default key here.
        synchronized (sPoolLock) {
            if (sPool != null) {
                Request value = sPool;
                sPool = sPool.next;
                value.next = null;
                sPoolSize--;
                value.contentProviderPkgName = pkgName;
                value.schema = schema;
                value.storage = BusConfig.getDefaultStorageKey();
                return value;
            }
        }
        return new Request(pkgName, schema);
    }

    /**
     * storage is left as it is here.
     */
    private void pure() {
        this.contentProviderPkgName = null;
        this.schema = null;
        this.action = Action.REQUEST_ONLY;
        this.body = null;
    }

    /**
     * 设置消息请求类型
     */
    public Request action(@Action int action) {
        this.action = action;
        return this;
    }



    public AsyncCall asyncCall() {
        // Each call wraps this same Request object in a new AsyncCallImp.
        return new AsyncCallImp(this);
    }


    /**
     * 如果是String的可以不用设置具体的Body
     */
    public Request body(@Nullable Body body) {
        // A null body is ignored and does not clear one set earlier; only recycle clears it.
        if (body != null) {
            this.body = body;
        }
        return this;
    }

    public Request body(@Nullable String body) {
        if (body != null) {
            // Wraps the string in a StringBody.
            this.body = StringBody.create(body);
        }
        return this;
    }

    @NonNull
    int getAction() {
        return action;
    }

    Body getBody() {
        return body;
    }

    @NonNull
    String getContentProviderPkgName() {
        return TextUtils.isEmpty(contentProviderPkgName) ? contentProviderPkgName : contentProviderPkgName ;
    }

    @NonNull
    String getSchema() {
        return schema;
    }

    String getStorage() {
        return storage;
    }

    void recycle() {
        pure();
        synchronized (sPoolLock) {
            // Beyond four pooled requests, extra instances are dropped.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    /**
     * 设置存储方式，可用自定义的Storage替换默认存储
     */
    public Request storage(String storage) {
        BusUtil.checkString(storage, "storage can not be null");
        this.storage = storage;
        return this;
    }

    public SyncCall syncCall() {
        // For example, action(2) or action(3) throws here. The check runs only when the call is
        // created, while the proxy reads the action later, at onSubscribe.
        if (action > Action.REQUEST_ONLY) {
            throw new IllegalArgumentException("syncCall can not be Action.LISTEN_ONLY or Action.REQUEST_AND_LISTEN");
        }
        // The synchronous call is layered on a new asynchronous call for this request.
        return new SyncCallImp(asyncCall());
    }

    public AsyncCallTimeoutExt timeoutAsyncCall() {
        if (action > Action.REQUEST_ONLY) {
            throw new IllegalArgumentException("timeoutAsyncCall can not be Action.LISTEN_ONLY or Action.REQUEST_AND_LISTEN");
        }
        // Builds the AsyncCallImp directly, the same object asyncCall would return.
        return new AsyncCallTimeoutExt(new AsyncCallImp(this));
    }

    private static Request sPool;
    private static final Object sPoolLock = new Object();
    private static int sPoolSize = 0;
}
