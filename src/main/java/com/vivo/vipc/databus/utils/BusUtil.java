/*
 * Holds argument and thread checks that throw on bad input, plus URI, token and package-name
 * helpers for the data bus; pkgName depends on BusConfig already holding an application context.
 */
package com.vivo.vipc.databus.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.internal.log.VipcLog;

import java.util.UUID;

/**
 * 数据总线工具
 */
public class BusUtil {
    private static final String TAG = "BusUtil";

    /**
     * Throws NullPointerException carrying msg when object is null, and does nothing otherwise.
     */
    public static void checkNull(Object object, String msg) {
        if (object == null) {
            throw new NullPointerException(msg);
        }
    }

    /**
     * Rejects both null and empty strings with IllegalArgumentException.
     */
    public static void checkString(String str, String msg) {
        if (TextUtils.isEmpty(str)) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Throws only on the main thread; a thread with no Looper has a null myLooper and passes.
     */
    public static void checkThread(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(msg);
        }
    }

    /**
     * This process's package name; null before BusConfig.init.
     */
    public static String pkgName() {
        Context context = BusConfig.getApplicationContext();
        return context == null ? null : context.getPackageName();
    }

    /**
     * content://authority/path/schema, the bare URI an observer registers; query parameters go
     * after it.
     */
    public static Uri.Builder build(String authority, String schema, String path) {
        return new Uri.Builder()
                .scheme("content")
                .authority(authority)
                .appendPath(path)
                .appendPath(schema);
    }

    /**
     * A new token for each call, used as sign and as storage keyword.
     */
    public static String getRandomStr(String schema) {
        // A random UUID with its four dashes removed, leaving 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Logs at error level; a null context puts "null" where the package name would be.
     */
    public static void recordIoError(Context context) {
        VipcLog.error(TAG, "SQLite disk I/O error in " + (context == null ? null : context.getPackageName()));
    }
}
