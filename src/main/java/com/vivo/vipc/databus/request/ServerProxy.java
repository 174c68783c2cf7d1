/*
 * Bridges a Server to the content-observer transport. It observes one server URI, built from the
 * provider package name plus ".vipc", the schema and the path data_bus_server. When a matching
 * change arrives, it reads the sign, storage and keyword query parameters. On an io thread it then
 * takes the request bytes from storage, unparcels a Param, checks the version and runs
 * Server.process. The parceled Response is put back into storage and announced on a client URI
 * with action RETURN_DATA. notifyChange and notifyData send messages the server starts itself;
 * onChange is only delivered between register and unRegister.
 */
package com.vivo.vipc.databus.request;

import android.content.ContentResolver;
import android.content.UriMatcher;
import android.database.ContentObserver;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.interfaces.Bus;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.databus.utils.ParcelHelp;
import com.vivo.vipc.internal.log.VipcLog;

public class ServerProxy extends ContentObserver implements Bus {

    private static final String TAG = "ServerProxy";
    /**
     * Holds exactly one entry (the server URI, code 1); every other URI matches as NO_MATCH and is
     * ignored.
     */
    private UriMatcher mMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    @NonNull
    private Server mServer;
    @NonNull
    private String mSchema;
    @NonNull
    private String mStorageKey;
    private String mTargetAuthority;
    @NonNull
    private Uri serverUri;

    private ServerProxy(Server server) {
        // No Handler is given, so onChange runs on whichever thread delivers the change; the real
        // work is moved to the io scheduler in onReceive.
        super(null);
        mServer = server;

        // Server creates its proxy in a field initializer, so these overridden getters run before
        // a subclass's own fields and constructor body are set; they must not depend on subclass
        // state.
        mSchema = server.getSchema();
        BusUtil.checkString(mSchema, "the schema of server can not be null");

        mStorageKey = server.getStorage();
        BusUtil.checkString(mStorageKey, "the storage of server can not be null");

        String pkgName = server.getContentProviderPkgName();
        BusUtil.checkString(pkgName, "contentProviderPkgName can not be null");
        // For example, package "com.example.app" gives authority "com.example.app.vipc"; register
        // checks that a provider with this authority exists.
        mTargetAuthority = pkgName + ".vipc";

        serverUri = BusUtil.build(mTargetAuthority, mSchema, "data_bus_server").build();

        mMatcher.addURI(serverUri.getAuthority(), serverUri.getPath(), 1);

        VipcLog.d(TAG, "init--serverUri=" + serverUri);
    }

    private Uri buildClientUri(String schema, String sign, String targetSign, String authority, String action) {
        // The storage parameter is always this server's own key, and keyword tells the client
        // which storage entry holds the payload.
        return BusUtil.build(authority, schema, "data_bus_client")
                .appendQueryParameter("schema", schema)
                .appendQueryParameter("action", action)
                .appendQueryParameter("storage", mStorageKey)
                .appendQueryParameter("keyword", targetSign)
                .appendQueryParameter("sign", sign)
                .build();
    }

    public static ServerProxy create(@NonNull Server server) {
        BusUtil.checkNull(server, "server can not be null");

        return new ServerProxy(server);
    }

    /**
     * Turns a Param into a non-null Response. The "version" header must equal "bus/1.0.0" exactly,
     * and a missing header also fails with ERROR_VERSION. The Param is recycled only after it has
     * been handed to Server.process, and a null result from process becomes an ERROR_SERVER
     * response.
     */
    private Response proceed(Param param) {
        Response response = null;

        String clientVersion = (String) param.getHeaders().get("version");
        if (!TextUtils.equals(clientVersion, "bus/1.0.0")) {
            String message = "Version incompatible : clientVersion=" + clientVersion +
                    ",serverVersion=" + "bus/1.0.0";
            VipcLog.e(TAG, "process---" + message);
            response = Response.obtainError(Response.Code.ERROR_VERSION, message);
        } else {
            response = mServer.process(param);
            param.recycle();
        }

        if (response == null) {
            VipcLog.e(TAG, "the schema of Server return a null response");
            response = Response.obtainError(Response.Code.ERROR_SERVER,
                    "the schema of Server return a null response");
        }

        return response;
    }

    /**
     * the server notifies all client, which doesn't take any data
     */
    public final void notifyChange() {
        String schema = mSchema;
        // Nothing is stored for a plain change notice, so sign and keyword are the same fresh
        // random string and only the action NOTIFY_ONLY carries meaning.
        String sign = BusUtil.getRandomStr(schema);
        String targetSignUri = sign;
        String authority = serverUri.getAuthority();
        Uri clientUri = buildClientUri(
                schema,
                sign,
                targetSignUri,
                authority,
                "NOTIFY_ONLY");
        BusConfig.notifyChange(BusConfig.getApplicationContext(), clientUri);
    }

    /**
     * the server sends data or error message to the clients
     * sending error message is better than producing message by yourself
     *
     * @param resp must not be null
     */
    public final void notifyData(@NonNull Response resp) {
        String schema = mSchema;
        // The whole Response (code, data and message) is parceled, so clients can also receive
        // error responses this way.
        byte[] bytes = ParcelHelp.parcelData(resp);
        String sign = BusUtil.getRandomStr(schema);
        String targetSignUri = sign;
        String authority = serverUri.getAuthority();

        Storage storage = BusConfig.getStorage(mStorageKey);
        // Without a storage registered under this key, nothing is stored and no client is
        // notified; the caller gets no failure signal.
        if (storage == null) {
            VipcLog.e(TAG, "notifyData--storage not found");
            return;
        }

        // The entry is keyed by authority, schema and sign, and the notification carries the same
        // sign as keyword, so a client can take the stored bytes.
        boolean result = storage.put(authority,
                schema,
                sign,
                bytes);
        VipcLog.d(TAG, "notifyData---Storage result=" + result);

        if (result) {
            Uri clientUri = buildClientUri(
                    schema,
                    sign,
                    targetSignUri,
                    authority,
                    "NOTIFY_DATA");
            //send uri to all client observers of the schema
            BusConfig.notifyChange(BusConfig.getApplicationContext(), clientUri);
        }

    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        VipcLog.d(TAG, "onChange---uri=" + uri);

        // The matcher compares only authority and path, so the query parameters do not affect the
        // match and are checked below instead.
        int match = mMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            //no match
            return;
        }

        String authority = uri.getAuthority();
        String schema = uri.getQueryParameter("schema");
        String fromSign = uri.getQueryParameter("sign");
        String storage = uri.getQueryParameter("storage");
        String targetSignUri = uri.getQueryParameter("keyword");

        VipcLog.d(TAG, "onChange---authority:"
                + authority
                + ",schema:" + schema
                + ",fromSign:" + fromSign
                + ",keyword:" + targetSignUri);

        if (TextUtils.isEmpty(schema)) {
            VipcLog.e(TAG, "onChange---error schema");
            return;
        }

        if (TextUtils.isEmpty(fromSign)) {
            VipcLog.e(TAG, "onChange--- error fromSign");
            return;
        }

        if (TextUtils.isEmpty(storage)) {
            VipcLog.e(TAG, "onChange--- error storage");
            return;
        }

        if (TextUtils.isEmpty(targetSignUri)) {
            // Without a keyword, the request bytes are taken under the sender's own sign.
            targetSignUri = fromSign;
        }
        onReceive(storage, authority, schema, fromSign, targetSignUri);
    }

    /**
     * Runs asynchronously on the io scheduler, so onChange returns at once. The request is read
     * from the storage named by the sender, but the reply is written to this server's own storage
     * (mStorageKey); the two keys can differ. Every failure path only logs and sends no reply.
     */
    public void onReceive(final String storageKey,
                          final String authority,
                          final String schema,
                          final String fromSign,
                          final String targetKeyword) {
        BusConfig.getScheduler().io().execute(new Runnable() {
            @Override
            public void run() {
                Storage storage = BusConfig.getStorage(storageKey);
                if (storage == null) {
                    VipcLog.e(TAG, "onReceive--storage not found");
                    return;
                }

                byte[] bytes = storage.take(authority, schema, targetKeyword);
                if (bytes == null) {
                    String message = "---authority=" + authority
                            + " schema=" + schema
                            + " targetKeyword=" + targetKeyword;
                    VipcLog.e(TAG, "onReceive--data=null " + message);
                    return;
                }

                Param param = (Param) ParcelHelp.getParcelable(Param.class, bytes);
                if (param == null) {
                    String message = "----authority=" + authority
                            + " schema=" + schema
                            + " targetKeyword=" + targetKeyword;
                    VipcLog.e(TAG, "onReceive--param=null " + message);
                    return;
                }

                Response response = proceed(param);
                byte[] respBytes = ParcelHelp.parcelData(response);

                Storage storage1 = BusConfig.getStorage(mStorageKey);
                if (storage1 == null) {
                    VipcLog.e(TAG, "onReceive--storage not found");
                    return;
                }

                String targetSign = fromSign;
                // When keyword equals sign (for example both "a"), the reply is stored under "a".
                // Otherwise (sign "a", keyword "b"), it is stored under a fresh random string that
                // goes out as the reply's keyword, while sign stays "a".
                if (!TextUtils.equals(targetSign, targetKeyword)) {
                    targetSign = BusUtil.getRandomStr(schema);
                }

                boolean result = storage1.put(authority,
                        schema,
                        targetSign,
                        respBytes);
                VipcLog.d(TAG, "onReceive---Storage result=" + result);

                if (result) {
                    Uri clientUri = buildClientUri(
                            schema,
                            fromSign,
                            targetSign,
                            authority,
                            "RETURN_DATA");
                    BusConfig.notifyChange(BusConfig.getApplicationContext(), clientUri);
                }

            }
        });
    }

    public final boolean register() {
        // Without a provider for the target authority, it returns false and does not observe, so
        // the server never receives requests.
        boolean isProviderExist = VipcDbConstants.checkProviderExist(BusConfig.getApplicationContext(), mTargetAuthority);
        if (!isProviderExist) {
            VipcLog.d(TAG, "register--fail:can't not find target VipcProvider: " + mTargetAuthority);
            return false;
        }

        ContentResolver contentResolver = BusConfig.getApplicationContext().getContentResolver();
        // notifyForDescendants is false, so only changes reported on the server URI itself are
        // observed, not those on longer paths below it.
        contentResolver.registerContentObserver(serverUri, false, this);
        return true;
    }

    public final void unRegister() {
        BusConfig.getApplicationContext().getContentResolver().unregisterContentObserver(this);
    }
}
