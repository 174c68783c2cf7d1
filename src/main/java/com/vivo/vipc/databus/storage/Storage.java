package com.vivo.vipc.databus.storage;

import android.os.Bundle;

/**
 * 数据总线的存储方式: where a request or reply is put by one side and taken by the other.
 * call serves put/take from another process through VipcProvider.call.
 */
public interface Storage {
    /**
     * true only when the data was stored; take reads it back under the same three parts.
     */
    boolean put(String authority, String schema, String key, byte[] data);

    byte[] take(String authority, String schema, String key);

    Bundle call(String method, Bundle extras);
}
