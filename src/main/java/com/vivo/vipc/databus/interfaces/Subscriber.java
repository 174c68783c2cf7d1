/*
 * Callback base type through which the bus hands a Response back to the caller; Default lazily
 * creates, then reuses, one shared subscriber whose onResponse ignores the response.
 */
package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

/**
 * 观察者
 */
public abstract class Subscriber {

    public static Subscriber Default() {
        if (sDefault != null) {
            return sDefault;
        }
        sDefault = new Subscriber() {
            @Override
            public void onResponse(Response response) {

            }
        };
        return sDefault;
    }

    private static Subscriber sDefault;

    /**
     * 通过该接口把获取到的结果传递回调用方
     */
    public abstract void onResponse(Response response);
}
