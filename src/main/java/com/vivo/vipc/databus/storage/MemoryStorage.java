package com.vivo.vipc.databus.storage;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.text.TextUtils;
import android.util.LruCache;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.log.VipcLog;

import java.util.WeakHashMap;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MemoryStorage implements Storage {

    private final String TAG = "MemoryStorage";
    private volatile static MemoryStorage mInstance;
    /**
     * Static, so it is shared by every instance. WeakHashMap drops an entry once its key string is
     * no longer strongly reachable, so values here can vanish at any time.
     */
    private static final WeakHashMap<String, byte[]> ScalingCache = new WeakHashMap<>();
    private Context mContext;
    private final String PUT = "put";
    private final String TAKE = "take";

    private final String _KEY = "key";
    private final String _SCHEMA = "schema";
    private final String _AUTHORITY = "authority";
    private final String _DATA = "data";
    private final String _RESULT = "result";

    private final int CORE_CACHE_SIZE = 10;
    private final ReadWriteLock coreLock = new ReentrantReadWriteLock();
    private final ReadWriteLock weakLock = new ReentrantReadWriteLock();
    /**
     * Holds at most ten entries, because LruCache counts each entry as size one unless sizeOf is
     * overridden.
     */
    private final LruCache<String, byte[]> coreCache = new LruCache<String, byte[]>(CORE_CACHE_SIZE) {
        @Override
        protected void entryRemoved(boolean evicted, String key_, byte[] oldValue, byte[] newValue) {
            super.entryRemoved(evicted, key_, oldValue, newValue);
            // Entries leaving the core cache are kept in the weak cache
            weakLock.writeLock().lock();
            // This also runs when put replaces a live key (evicted is false), so the old value
            // lands in the weak map while the new one stays in the LRU. get reads the LRU first,
            // so the newer value still wins. It runs inside coreCache.put while the core write
            // lock is held, so weakLock is taken nested inside coreLock.
            ScalingCache.put(key_, oldValue);
            weakLock.writeLock().unlock();
        }
    };

    private MemoryStorage(Context context) {
        this.mContext = context;
    }

    private byte[] get(String module, String key_, String key) {
        byte[] data = null;
        // Same composition as insert, so a module "a.b" and key "k" are looked up as "a.b_k".
        String moduleKey = module + "_" + key;
        VipcLog.debug(TAG, "take---module=" + moduleKey + "  key=" + key);
        coreLock.readLock().lock();
        data = coreCache.get(moduleKey);
        coreLock.readLock().unlock();
        // The weak map is consulted only on an LRU miss; null comes back when both miss.
        if (data == null) {
            weakLock.readLock().lock();
            data = ScalingCache.get(moduleKey);
            weakLock.readLock().unlock();
        }
        return data;
    }

    /**
     * Double-checked locking: the volatile field makes the instance built under the class lock
     * visible to threads that skip the lock. The context is read from BusConfig on the first call.
     */
    public static MemoryStorage getInstance() {
        if (mInstance == null) {
            synchronized (MemoryStorage.class) {
                if (mInstance == null) {
                    mInstance = new MemoryStorage(BusConfig.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Always reports true. The LRU put may evict the least recently used entry, and entryRemoved
     * moves it into the weak map.
     */
    private boolean insert(String module, String key_, String key, byte[] data) {
        key = module + "_" + key;
        coreLock.writeLock().lock();
        coreCache.put(key, data);
        coreLock.writeLock().unlock();
        return true;
    }

    private boolean insertByProvider(String authority, String key_, String key, byte[] data) {
        Uri uri = Uri.parse("content://" + authority + "/memory");
        ContentProviderClient client = null;
        try {
            // An unstable client means that if the provider's process dies, the failure surfaces
            // here as DeadObjectException rather than ending this process as well.
            client = this.mContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                VipcLog.error(TAG, "insertByProvider: client=null");
                return false;
            }
            Bundle in = new Bundle();
            in.putString(_AUTHORITY, authority);
            in.putString(_SCHEMA, key_);
            in.putString(_KEY, key);
            in.putByteArray(_DATA, data);
            // The peer answers with a boolean under "result"; a null reply is treated as failure.
            Bundle result = client.call(PUT, "memory", in);
            if (result == null) {
                VipcLog.error(TAG, "providerQuery bundle=null");
                return false;
            }
            boolean put = result.getBoolean(_RESULT);
            VipcLog.debug(TAG, "insertByProvider: result=" + put);
            return put;
        } catch (DeadObjectException e) {
            VipcLog.error(TAG, "insertByProvider: DeadObjectException=" + e);
            return true;
        } catch (IllegalArgumentException e2) {
            VipcLog.error(TAG, "insertByProvider: illegalArgumentException=" + e2);
            return true;
        } catch (Exception e3) {
            VipcLog.errorWithCause(TAG, "insertByProvider: exception=" + e3.getMessage(), e3);
            return true;
        } catch (UnsatisfiedLinkError e4) {
            VipcLog.error(TAG, "insertByProvider: error=" + e4);
            return true;
        } finally {
            // Runs on every path, including the early returns, so the provider connection is
            // always let go.
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e5) {
                    VipcLog.error(TAG, "insertByProvider client.release: " + e5.getMessage());
                }
            }
        }
    }

    /**
     * Substring match: an authority "com.x.app.provider" counts as local when the package name is
     * "com.x.app". An empty authority or package name is never local.
     */
    private boolean isSelf(String authority) {
        String pkgName = BusUtil.pkgName();
        VipcLog.debug(TAG, "isSelf---authority=" + authority + "--pkgName=" + pkgName);
        if (!TextUtils.isEmpty(authority) && !TextUtils.isEmpty(pkgName)) {
            return authority.contains(pkgName);
        }
        return false;
    }

    private byte[] takeByProvider(String authority, String key_, String key) {
        byte[] data = null;
        Uri uri = Uri.parse("content://" + authority + "/memory");
        ContentProviderClient client = null;
        try {
            client = this.mContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                VipcLog.error(TAG, "providerQuery: client=null");
                return null;
            }
            Bundle in = new Bundle();
            in.putString(_AUTHORITY, authority);
            in.putString(_SCHEMA, key_);
            in.putString(_KEY, key);
            Bundle bundle = client.call(TAKE, "memory", in);
            if (bundle == null) {
                VipcLog.error(TAG, "providerQuery bundle=null");
                return null;
            }
            // Stays null if the peer holds no value or if any caught failure occurs, so callers
            // cannot tell "absent" from "unreachable".
            data = bundle.getByteArray(_DATA);
        } catch (DeadObjectException e) {
            VipcLog.error(TAG, "providerQuery: DeadObjectException=" + e);
        } catch (IllegalArgumentException e2) {
            VipcLog.error(TAG, "providerQuery: illegalArgumentException=" + e2);
        } catch (Exception e3) {
            VipcLog.errorWithCause(TAG, "providerQuery: exception=" + e3.getMessage(), e3);
        } catch (UnsatisfiedLinkError e4) {
            VipcLog.error(TAG, "providerQuery: error=" + e4);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e5) {
                    VipcLog.error(TAG, "providerQuery client.release: " + e5.getMessage());
                }
            }
        }
        return data;
    }

    @Override
    public Bundle call(String method, Bundle bundle) {
        Bundle bundle1 = null;
        byte[] result = null;
        boolean b = false;
        switch( method ) {
            case PUT :
                b = insert(bundle.getString(_AUTHORITY), bundle.getString(_SCHEMA), bundle.getString(_KEY), bundle.getByteArray(_DATA));
                bundle1 = new Bundle();
                bundle1.putBoolean(_RESULT, b);
                return bundle1;
            case TAKE :
                result = get(bundle.getString(_AUTHORITY), bundle.getString(_SCHEMA), bundle.getString(_KEY));
                bundle1 = new Bundle();
                bundle1.putByteArray(_DATA, result);
                return bundle1;
            default :
                break;
        }
        return new Bundle();
    }

    @Override
    public boolean put(String authority, String key_, String key, byte[] data) {
        // Local writes go straight into memory with no IPC.
        if (isSelf(authority)) {
            return insert(authority, key_, key, data);
        }
        return insertByProvider(authority, key_, key, data);
    }

    @Override
    public byte[] take(String authority, String key_, String key) {
        VipcLog.debug(TAG, "take---authority=" + authority + "  schema=" + key_ + "  key=" + key);
        // Local reads come straight from the two caches without a provider round trip.
        if (isSelf(authority)) {
            return get(authority, key_, key);
        }
        return takeByProvider(authority, key_, key);
    }
}
