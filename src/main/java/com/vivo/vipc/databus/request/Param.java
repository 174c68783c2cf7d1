/*
 * A Parcelable message made of string headers and an optional byte payload, with a pool of up to
 * four instances linked through next and guarded by sPoolLock. obtain takes a pooled instance or
 * allocates one; recycle clears the fields and pushes the instance back while the pool holds fewer
 * than four. writeToParcel writes the header count, each key/value pair in map iteration order,
 * and then the payload. The Parcel constructor reads them back in that same order.
 */
package com.vivo.vipc.databus.request;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;

import java.util.HashMap;
import java.util.Map;

/**
 * 参数定义
 */
public class Param implements Parcelable {
    public static final String KEY_FROM_PKG = "from_pkg";
    public static final String KEY_VERSION = "version";

    private static final int MAX_POOL_SIZE = 4;
    /**
     * Links the free list; non-null only while the instance sits in the pool.
     */
    private transient Param next;
    private Map<String, String> headers;
    private byte[] data;

    protected Param(Parcel in) {
        int size = in.readInt();
        // Capacity comes from the written count; for example, three headers give three readString
        // pairs.
        headers = new HashMap<>(size);
        for (int index = 0; index < size; index++) {
            String key = in.readString();
            String value = in.readString();
            headers.put(key, value);
        }
        // createByteArray returns null when a null array was written, so a null payload survives
        // the round trip.
        this.data = in.createByteArray();
    }

    private Param(@NonNull Map<String, String> headers, @Nullable byte[] data) {
        this.headers = headers;
        this.data = data;
    }

    /**
     * obtain Param from pool
     * @param headers 包头
     * @param data 包体
     * @return param
     */
    static Param obtain(@NonNull Map<String, String> headers, @Nullable byte[] data) {
        // Only headers are checked; data may be null.
        BusUtil.checkNull(headers, "headers can not be null");
        synchronized (sPoolLock) {
            if (sPool != null) {
                Param param = sPool;
                sPool = sPool.next;
                // Unlinks the taken instance so it does not keep a reference into the pool.
                param.next = null;
                sPoolSize--;
                param.headers = headers;
                param.data = data;
                return param;
            }
        }
        return new Param(headers, data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public byte[] getData() {
        return data;
    }

    @NonNull
    public Map<String, String> getHeaders() {
        return headers;
    }

    @Nullable
    public Parcelable getParcelData(@NonNull Class clzz) {
        BusUtil.checkNull(clzz, "Class can not be null");
        // The payload is decoded by ParcelHelp into an instance of clzz; the result is nullable.
        return ParcelHelp.getParcelable(clzz, data);
    }

    @Nullable
    public String getStringData() {
        if (data == null) {
            return null;
        }
        // Decoded with the platform default charset, which is UTF-8 on Android.
        return new String(data);
    }


    private static Param sPool;
    private static final Object sPoolLock = new Object();
    private static int sPoolSize = 0;

    void recycle() {
        // Cleared before pooling so a pooled instance holds neither the headers map nor the
        // payload.
        headers = null;
        data = null;
        synchronized (sPoolLock) {
            // When four instances are already pooled, a fifth recycled one is simply left to the
            // garbage collector.
            if (sPoolSize < MAX_POOL_SIZE) {
                next = sPool;
                sPool = this;
                sPoolSize++;
            }
        }
    }


    @Override
    public String toString() {
        return "{" +
                "next=" + next +
                ", headers=" + headers +
                ", data=" + data +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // headers must be non-null; recycle sets it to null, so a recycled Param cannot be
        // written.
        dest.writeInt(headers.size());
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeString(entry.getValue());
        }
        dest.writeByteArray(data);
    }

    public static final Creator<Param> CREATOR = new Creator<Param>() {
        @Override
        public Param createFromParcel(Parcel in) {
            return new Param(in);
        }

        @Override
        public Param[] newArray(int size) {
            return new Param[size];
        }
    };
}
