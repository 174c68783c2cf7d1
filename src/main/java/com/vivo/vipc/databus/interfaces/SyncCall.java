package com.vivo.vipc.databus.interfaces;

import com.vivo.vipc.databus.request.Response;

/**
 * 同步请求: blocks the calling thread until the reply comes or the timeout passes.
 */
public interface SyncCall {
    Response await();

    /**
     * Blocks the caller for at most timeoutMillis.
     */
    Response await(long timeoutMillis);
}
