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

public class MmkvStorage implements Storage {
    private final String TAG = "MmkvStorage";
    private final String PUT = "put";
    private final String TAKE = "take";

    private final String _KEY = "key";
    private final String _SCHEMA = "schema";
    private final String _AUTHORITY = "authority";
    private final String _DATA = "data";
    private final String _RESULT = "result";

    private Context mContext;
    private static volatile MmkvStorage mInstance = null;

    /**
     * Second-level store for values pushed out of coreCache, guarded by weakLock. It is static and
     * has weak keys, so an entry can disappear once its key string is no longer strongly
     * reachable; get then returns null for it.
     */
    private static final WeakHashMap<String,byte[]> ScalingCache = new WeakHashMap<String, byte[]>();
     /**
      * sizeOf is not overridden, so the LruCache counts entries, not bytes: at most 10 values stay
      * strongly held.
      */
     private final int CORE_CACHE_SIZE=10;
    private final ReadWriteLock coreLock = new ReentrantReadWriteLock();
    private final ReadWriteLock weakLock = new ReentrantReadWriteLock();
    // Entries evicted from the core cache are moved into the weak cache
    private final LruCache<String,byte[]> coreCache = new LruCache<String, byte[]>(CORE_CACHE_SIZE){
        @Override
        protected void entryRemoved(boolean evicted, String key, byte[] oldValue, byte[] newValue) {
            // entryRemoved also runs when put replaces an existing key (evicted is false), so the
            // old value is copied to ScalingCache under the same key. get still returns the newer
            // value because it checks coreCache first. This runs inside insert while coreLock's
            // write lock is held, so the locks are always taken in the order coreLock, then
            // weakLock.
            super.entryRemoved(evicted, key, oldValue, newValue);
            weakLock.writeLock().lock();
            ScalingCache.put(key, oldValue);
            weakLock.writeLock().unlock();
        }
    };
    private MmkvStorage(Context context) {
        mContext=context;
    }

    /**
     * The schema does not form part of the key, so one authority and key in two schemas share a
     * single entry. For example, authority "a" with key "k" is stored as "a_k".
     */
    private boolean insert(String authority, String schema, String key, byte[] value){

        //将key转换成唯一的key
        String realKey = authority+"_"+key;

        coreLock.writeLock().lock();
        coreCache.put(realKey,value);
        coreLock.writeLock().unlock();

        return true;
    }

    /**
     * Looks in coreCache, then ScalingCache, and returns null when neither holds realKey.
     */
    private byte[] get(String authority, String schema, String key){

        //将key转换成唯一的key
        String realKey = authority+"_"+key;
        VipcLog.debug(TAG, "take---module=" + realKey + "  key=" + key);
        coreLock.readLock().lock();
        byte[] coreValue = coreCache.get(realKey);
        coreLock.readLock().unlock();

        if(coreValue!=null){
            return coreValue;
        }
        weakLock.readLock().lock();
        byte[] weakValue = ScalingCache.get(realKey);
        weakLock.readLock().unlock();

        return weakValue;
    }

    /**
     * Double-checked locking. The volatile field means a thread that skips the synchronized block
     * still sees a fully built instance.
     */
    public static MmkvStorage getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (MmkvStorage.class) {
            if (mInstance != null) {
                return mInstance;
            }
            mInstance = new MmkvStorage(BusConfig.getApplicationContext());
        }
        return mInstance;
    }

    private boolean isSelf(String authority) {
        String pkgName = BusUtil.pkgName();
        VipcLog.debug(TAG, "isSelf---authority=" + authority + "--pkgName=" + pkgName);
        // Uses contains, not equals, so an authority such as "com.x.provider" counts as local for
        // package "com.x". An empty authority or package name gives false.
        return (!TextUtils.isEmpty(authority) && !TextUtils.isEmpty(pkgName)) ? authority.contains(pkgName)
                : false;
    }

    /**
     * Returns false only when no provider client can be acquired, when the call returns no Bundle,
     * or when the provider reports false. Every caught exception or error ends in a return of
     * true.
     */
    private boolean insertByProvider(String authority, String schema, String key, byte[] value) {

        Uri uri = Uri.parse("content://" + authority + "/mmkv");
        ContentProviderClient client = null;
        boolean result = true;
        try {
            client = mContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                VipcLog.error(TAG, "insertByProvider: client=null");
                return false;
            }
            Bundle request = new Bundle();
            request.putString(_AUTHORITY, authority);
            request.putString(_SCHEMA, schema);
            request.putString(_KEY, key);
            request.putByteArray(_DATA, value);
            // The provider's call method receives the method name "put" and the same key names
            // that call() reads on the other side.
            Bundle response = client.call(PUT, "mmkv", request);
            if (response == null) {
                VipcLog.error(TAG, "providerQuery bundle=null");
                return false;
            }
            result = response.getBoolean(_RESULT);
            VipcLog.debug(TAG, "insertByProvider: result=" + result);
            return result;

        } catch (DeadObjectException e) {
            VipcLog.error(TAG, "insertByProvider: DeadObjectException=" + e);
            return true;
        } catch (IllegalArgumentException e) {
            VipcLog.error(TAG, "insertByProvider: illegalArgumentException=" + e);
            return true;
        }

        catch (Exception e) {
            VipcLog.exception(TAG, "insertByProvider: exception=" + e.getMessage(), e);
            return true;
        }

        catch (UnsatisfiedLinkError error) {
            VipcLog.error(TAG, "insertByProvider: error=" + error);
        } finally {
            // Releases the client on every path, including early returns, so the acquired provider
            // connection is not held.
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    VipcLog.error(TAG, "insertByProvider client.release: " + e.getMessage());
                }
            }
        }
        return true;
    }

    /**
     * Returns the provider's "data" byte array, or null when the client or response is missing, or
     * when any exception is caught before result is assigned.
     */
    private byte[] takeByProvider(String authority, String schema, String key) {

        Uri uri = Uri.parse("content://" + authority + "/mmkv");
        ContentProviderClient client = null;
        byte[] result = null;
        try {
            client = mContext.getContentResolver().acquireUnstableContentProviderClient(uri);
            if (client == null) {
                VipcLog.error(TAG, "providerQuery: client=null");
                return null;
            }
            Bundle request = new Bundle();
            request.putString(_AUTHORITY, authority);
            request.putString(_SCHEMA, schema);
            request.putString(_KEY, key);
            Bundle response = client.call(TAKE, "mmkv", request);
            if (response == null) {
                VipcLog.error(TAG, "providerQuery bundle=null");
                return null;
            }
            // getByteArray yields null if the remote side has no value for the key, and that null
            // passes straight through to the caller.
            result = response.getByteArray(_DATA);
            return result;

        } catch (DeadObjectException e) {
            VipcLog.error(TAG, "providerQuery: DeadObjectException=" + e);

        } catch (IllegalArgumentException e) {
            VipcLog.error(TAG, "providerQuery: illegalArgumentException=" + e);

        }

        catch (Exception e) {
            VipcLog.exception(TAG, "providerQuery: exception=" + e.getMessage(), e);

        }

        catch (UnsatisfiedLinkError error) {
            VipcLog.error(TAG, "providerQuery: error=" + error);
        } finally {
            if (client != null) {
                try {
                    client.release();
                } catch (Exception e) {
                    VipcLog.error(TAG, "providerQuery client.release: " + e.getMessage());
                }
            }
        }
        return result;
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] value) {
        if (isSelf(authority)){
            return insert(authority, schema, key, value);
        }
        return insertByProvider(authority, schema, key, value);
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        VipcLog.debug(TAG, "take---authority=" + authority + "  schema=" + schema + "  key=" + key);
        if (isSelf(authority))
            return get(authority, schema, key);

        return takeByProvider(authority, schema, key);
    }

    @Override
    public Bundle call(String method, Bundle arg) {
        // Handles requests that arrive through the provider. A missing Bundle key reads as null,
        // which concatenates to "null"; a request missing both authority and key therefore uses
        // realKey "null_null".
        Bundle result = null;
        switch (method) {
            case PUT:
                boolean ret=insert(arg.getString(_AUTHORITY), arg.getString(_SCHEMA), arg.getString(_KEY), arg.getByteArray(_DATA));
                result=new Bundle();
                result.putBoolean(_RESULT, ret);
                break;
            case TAKE:
                byte[] data = get(arg.getString(_AUTHORITY), arg.getString(_SCHEMA), arg.getString(_KEY));
                result=new Bundle();
                result.putByteArray(_DATA, data);
                break;
            default:
                // An unknown method returns an empty Bundle rather than null, so insertByProvider
                // and takeByProvider do not treat it as a missing response.
                result=new Bundle();
                break;
        }
        return result;
    }
}
