/*
 * Holds the process-wide data bus configuration: named Storage backends, the default storage key,
 * a Scheduler and the application Context. init must run first, because every static getter except
 * getApplicationContext goes through getInstance, which throws IllegalStateException before then.
 * Builder.build registers four built-in storages under "SQLite", "SQLiteSdCard", "memory" and
 * "mmkv", but only for keys the caller has not already taken. It also makes "memory" the default
 * storage key and Schedulers.getInstance() the scheduler when none was given. Calling init again
 * replaces both the instance and the context.
 */
package com.vivo.vipc.databus;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.Nullable;

import com.vivo.vipc.databus.interfaces.Scheduler;
import com.vivo.vipc.databus.storage.MemoryStorage;
import com.vivo.vipc.databus.storage.MmkvStorage;
import com.vivo.vipc.databus.storage.SQLiteSdCardStorage;
import com.vivo.vipc.databus.storage.SQLiteStorage;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.Schedulers;
import com.vivo.vipc.internal.log.VipcLog;

import java.util.HashMap;
import java.util.Map;

public class BusConfig {
    private static final String TAG = "BusConfig";
    /**
     * Set only by init, from context.getApplicationContext(). It stays null until then, so
     * getApplicationContext returns null before init instead of throwing.
     */
    private static Context applicationContext;

    private Map<String, Storage> storageMap;
    private String defaultStorage;
    private Scheduler scheduler;
    /**
     * Written only inside the synchronized init methods and read through the synchronized
     * getInstance.
     */
    private static volatile BusConfig mInstance;

    private BusConfig(Builder builder) {
        this.storageMap = builder.storageMap;
        this.defaultStorage = builder.defaultStorage;
        this.scheduler = builder.scheduler;
    }

    /**
     * 获取全局的application Context
     */
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Returns the key exactly as configured; it is not checked against storageMap, so a default
     * naming an unregistered key makes getStorage return null for requests that use it.
     */
    public static String getDefaultStorageKey() {
        return getInstance().defaultStorage;
    }

    /**
     * Throws rather than returning null, so a missing init shows up at the first getter call and
     * not later as a NullPointerException.
     */
    private static synchronized BusConfig getInstance() {
        if (mInstance == null) {
            throw new IllegalStateException("BusConfig not initialized");
        }
        return mInstance;
    }

    public static Scheduler getScheduler() {
        return getInstance().scheduler;
    }

    @Nullable
    public static Storage getStorage(String key) {
        // Returns null for an unknown key; CallProxy then logs the problem and sends or delivers
        // nothing.
        return getInstance().storageMap.get(key);
    }

    /**
     * 初始化配置，已内置了常用的配置，还可自己扩展为满足实际需求
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalStateException("applicationContext is null");
        }
        //建议上下文是Application
        BusConfig.applicationContext = context.getApplicationContext();
        // A plain Builder yields only the four built-in storages, "memory" as the default and the
        // shared Schedulers instance.
        BusConfig.mInstance = new Builder().build();
        VipcLog.debug(TAG, "BusConfig init 1");
    }

    public static synchronized void init(Context context, Builder builder) {
        if (context == null) {
            throw new IllegalStateException("applicationContext is null");
        }
        BusConfig.applicationContext = context.getApplicationContext();
        // The new BusConfig keeps the builder's own map, not a copy, so calling addStorage on the
        // same builder after init changes what getStorage finds.
        BusConfig.mInstance = builder.build();
        VipcLog.debug(TAG, "BusConfig init 2");
    }

    @Deprecated
    private static boolean inStrictMode() {
        return true;
    }

    /**
     * The value 1 << 15 = 32768 is passed as the flags argument of ContentResolver.notifyChange,
     * and only on SDK 30 and up.
     */
    public static final int NOTIFY_NO_DELAY = 1 << 15;
    @SuppressLint("WrongConstant")
    public static void notifyChange(Context context, Uri uri) {
        if (Build.VERSION.SDK_INT >= 30) { // Build.VERSION_CODES.R
            // A null observer means no observer is marked as the originator of the change.
            context.getContentResolver().notifyChange(uri, null, NOTIFY_NO_DELAY);
        } else {
            // Below SDK 30 the two-argument overload is used, which takes no flags.
            context.getContentResolver().notifyChange(uri, null);
        }
    }

    public static class Builder {
        private Map<String, Storage> storageMap;
        private String defaultStorage;
        private Scheduler scheduler;

        public Builder() {
            storageMap = new HashMap<>(4);
        }

        /**
         * Fills the builder's own fields in place before wrapping them, so a key the caller
         * registered always wins over a built-in. For example, addStorage("memory", custom) keeps
         * custom.
         */
        private BusConfig build() {
            //补上未注册的内置存储方式
            if (!storageMap.containsKey("SQLite")) {
                storageMap.put("SQLite", SQLiteStorage.getInstance());
            }

            if (!storageMap.containsKey("SQLiteSdCard")) {
                storageMap.put("SQLiteSdCard", SQLiteSdCardStorage.getInstance());
            }

            if (!storageMap.containsKey("memory")) {
                storageMap.put("memory", MemoryStorage.getInstance());
            }

            if (!storageMap.containsKey("mmkv")) {
                storageMap.put("mmkv", MmkvStorage.getInstance());
            }

            //未指定默认存储时采用内存存储
            if (defaultStorage == null) {
                // Used when defaultStorage was never called or was called with null.
                defaultStorage = "memory";
            }

            if (scheduler == null) {
                scheduler = Schedulers.getInstance();
            }

            return new BusConfig(this);
        }

        /**
         * 扩展其他存储方式，如文件存储等
         */
        public Builder addStorage(String key, Storage storage) {
            // A repeated key replaces the earlier storage. Because build fills only absent keys,
            // reusing a built-in key overrides that backend.
            storageMap.put(key, storage);
            return this;
        }

        /**
         * 设置默认存储的方式
         */
        public Builder defaultStorage(String key) {
            // The key is not checked here or in build against the registered storages.
            this.defaultStorage = key;
            return this;
        }

        public Builder scheduler(Scheduler scheduler) {
            this.scheduler = scheduler;
            return this;
        }
    }
}
