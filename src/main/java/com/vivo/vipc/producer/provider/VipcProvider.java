/*
 * Exposes a SQLite-backed store of "register" and "notification" rows through a ContentProvider,
 * and relays fetch requests and events to ProviderDispatcher through two extra update routes.
 * onCreate must run first: it sets up logging, the authority prefix, the shared UriMatcher,
 * BusConfig and the DbOpenHelper, and every later call depends on them. Each CRUD method maps the
 * URI to a route code with s_urlMatcher and switches on it. When a write changes at least one row,
 * the method broadcasts a change URI through BusConfig.notifyChange, built from request query
 * parameters plus "dbver=3". Database exceptions are logged and become a count of 0 or a null URI;
 * disk I/O errors are also recorded through BusUtil.
 */
package com.vivo.vipc.producer.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.vivo.vipc.common.database.constants.VipcDbConstants;
import com.vivo.vipc.common.database.tables.NotificationTable;
import com.vivo.vipc.common.database.tables.RegisterTable;
import com.vivo.vipc.common.utils.BuildInfo;
import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.databus.storage.Storage;
import com.vivo.vipc.databus.utils.BusUtil;
import com.vivo.vipc.internal.db.DbOpenHelper;
import com.vivo.vipc.internal.livedata.LiveDataRequest;
import com.vivo.vipc.internal.livedata.ProviderDispatcher;
import com.vivo.vipc.internal.log.VipcLog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Route codes 1 to 7 below are the values s_urlMatcher.match returns for the paths added in
 * initUriMatcher. Anything else yields -1, which falls out of each switch to a 0 or null result.
 */
public class VipcProvider extends ContentProvider {

    /**
     * Static, so all instances share one matcher. The -1 passed here is the code for the root
     * node, and match returns -1 for any URI that was never added.
     */
    protected static final UriMatcher s_urlMatcher = new UriMatcher(-1);

    /**
     * Query parameter appended to most notify URIs, set to "3" so observers can tell which URI
     * layout they receive.
     */
    public static final String KEY_DB_VERSION = "dbver";

    /**
     * Value update returns when the fetch or event route is accepted by ProviderDispatcher. Other
     * update routes return row counts instead.
     */
    public static final int FETCH_REQUEST_SUCCESS = 1;

    protected static final int URL_REGISTER = 1;

    protected static final int URL_REGISTER_ID = 2;

    protected static final int URL_NOTIFICATION = 3;

    protected static final int URL_NOTIFICATION_ID = 4;

    /**
     * Only update handles this route; query, insert and delete let it fall through to their
     * defaults.
     */
    protected static final int URL_FETCG_LIVE_DATA = 5;

    /**
     * Only query handles this route, and it returns a single count cursor instead of rows.
     */
    protected static final int URL_NOTIFICATION_QUERY_COUNT = 6;

    /**
     * Handled only by update, which forwards the event and never touches the database.
     */
    protected static final int URL_VIPC_EVENT = 7;

    protected static final String TAG = "VipcProvider";

    /**
     * Assigned in onCreate. insert, query and update dereference it without a null check, so they
     * rely on onCreate having run.
     */
    protected DbOpenHelper mOpenHelper = null;

    /**
     * Counts notification inserts since the last expiry sweep. It is reset to 0 each time it
     * reaches CHECK_EXPIRE_NOTIFICATION_TOKEN_COUNT.
     */
    private int checkExpireNotificationsToken = 0;

    private static final int CHECK_EXPIRE_NOTIFICATION_TOKEN_COUNT = 100;

    /**
     * Read only by onNotificationNotify for its debug log. It advances only while debug logging is
     * on.
     */
    private AtomicInteger notifyCount = new AtomicInteger();

    /**
     * Throttled sweep of expired notification rows, called from insert before each notification
     * insert. For example, calls 1 to 99 only raise the token and return. On call 100 the
     * remainder is 0, so the token resets to 0 and the delete runs. The next sweep comes on call
     * 200.
     */
    private void checkExpireNotifications(SQLiteDatabase db) {

        checkExpireNotificationsToken += 1;
        if ((checkExpireNotificationsToken % CHECK_EXPIRE_NOTIFICATION_TOKEN_COUNT) != 0) {
            return;
        } else {
            checkExpireNotificationsToken = 0;
        }
        // One timestamp serves both as the expiry cutoff and as the start of the timing logged
        // below.
        long startTime = System.currentTimeMillis();
        // Rows with type 2 whose expired_time is earlier than now are removed; rows of other types
        // are never touched by this sweep.
        String whereClause = "type=2 and expired_time < " + startTime;
        try {
            int count = db.delete("notification", whereClause, null);
            long endTime = System.currentTimeMillis();
            VipcLog.info(TAG, "checkExpireNotifications ,count = " + count + ", spend time = " + (endTime - startTime));
        } catch (Exception e) {
            VipcLog.warn(TAG, e.getMessage());
        }

    }

    /**
     * Joins an optional caller selection with an id clause. Example: ("state=?", "_id=7") gives
     * "state=? AND _id=7", and (null, "_id=7") gives "_id=7". If both are empty, the second
     * argument is returned unchanged.
     */
    protected static String concatSelections(String selection1, String selection2) {
        if (TextUtils.isEmpty(selection1)) {
            return selection2;
        } else if (TextUtils.isEmpty(selection2)) {
            return selection1;
        } else {
            return selection1 + " AND " + selection2;
        }
    }

    /**
     * 获取API提供方包名
     */
    private String getAuthorityPrefix() {
        return BuildInfo.getPackageName(getContext());
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {

        Storage storage = BusConfig.getStorage(arg);
        if (storage == null) {
            VipcLog.error(TAG, "call--Storage==null--method=" + method + " arg" + arg);
            return super.call(method, arg, extras);
        }

        return storage.call(method, extras);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        VipcLog.debug(TAG, "delete: uri=" + uri + " selection=" + selection + " selectionArgs=" + Arrays.toString(selectionArgs));

        SQLiteDatabase db;
        // Unlike insert, query and update, delete catches a failure to open the database and
        // returns 0.
        try {
            db = mOpenHelper.getWritableDatabase();
        } catch (SQLiteException e) {
            VipcLog.error(TAG, "delete--getWritableDatabase--SQLiteException:" + e.getMessage());
            return 0;
        }

        if (db == null) {
            return 0;
        }

        int count = 0;
        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER: {
                try {
                    count = db.delete("register", selection, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    // A disk I/O failure is also recorded through BusUtil. The count is forced to
                    // 0, so no notification follows. Other SQLite errors leave count at its
                    // initial 0 as well.
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_REGISTER inserting" + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "delete--SQLiteException:" + e.getMessage());
                }
                VipcLog.debug(TAG, " delete: URL_REGISTER count=" + count);
                // Observers are told only when something was actually deleted.
                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    VipcLog.debug(TAG, "delete: type=" + sourceType + ", pkgName=" + pkgName);
                    // Both parameters must be non-empty to be forwarded. Otherwise the bare table
                    // URI is sent, without dbver.
                    if (!TextUtils.isEmpty(sourceType)
                            && !TextUtils.isEmpty(pkgName)) {
                        VipcLog.debug(TAG, "delete: notify with type and pkg name");
                        // Example: arg_source_type=1 and arg_pkg_name=com.a produce the register
                        // table URI with ?dbver=3&arg_source_type=1&arg_pkg_name=com.a.
                        BusConfig.notifyChange(getContext(), RegisterTable
                                .getTableUri()
                                .buildUpon()
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .build());
                    } else {
                        VipcLog.debug(TAG, "delete: notify without type and pkg name");
                        BusConfig.notifyChange(getContext(), RegisterTable.getTableUri());
                    }
                    return count;
                }
                break;
            }

            case URL_REGISTER_ID: {
                // The "#" pattern only matches digits, so the last segment is a numeric id. For
                // .../register/7 with selection "state=?", the where becomes "state=? AND _id=7",
                // and selectionArgs still bind only the caller's placeholders.
                String where = concatSelections(selection,
                        BaseColumns._ID + "="
                                + uri.getLastPathSegment());
                try {
                    count = db.delete("register",
                            where, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_REGISTER_ID inserting" + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "delete--SQLiteException:" + e.getMessage());
                }

                VipcLog.debug(TAG, " delete: URL_REGISTER_ID count=" + count);
                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    VipcLog.debug(TAG, "delete: type=" + sourceType + ", pkgName=" + pkgName);
                    if (!TextUtils.isEmpty(sourceType)
                            && !TextUtils.isEmpty(pkgName)) {
                        VipcLog.debug(TAG, "delete: notify with type and pkg name");
                        // The id path is added before the query parameters, so observers see
                        // register/7?dbver=3&... for a single-row change.
                        BusConfig.notifyChange(getContext(), RegisterTable
                                .getTableUri()
                                .buildUpon()
                                .appendPath(uri.getLastPathSegment())
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .build());
                    } else {
                        VipcLog.debug(TAG, "delete: notify without type and pkg name");
                        // Without both parameters, the notify URI carries only the id path, with
                        // no dbver.
                        BusConfig.notifyChange(getContext(), RegisterTable.getTableUri().buildUpon()
                                .appendPath(uri.getLastPathSegment())
                                .build());
                    }
                    return count;
                }
                break;
            }

            case URL_NOTIFICATION: {
                try {
                    count = db.delete("notification",
                            selection, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_NOTIFICATION inserting" + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "delete--SQLiteException:" + e.getMessage());
                }
                VipcLog.debug(TAG, " delete: URL_NOTIFICATION count=" + count);

                if (count > 0) {
                    // A module-path builder comes back only when the request carries a usable
                    // arg_module_path. A null result sends the plain notification table URI
                    // instead.
                    Uri.Builder builder = getNotificationTableModuleNotifyUriBuilder(uri);
                    if (builder != null) {
                        // arg_trigger_action lets observers tell a delete from an insert or update
                        // on the same URI.
                        Uri newModulePathUri = builder.appendQueryParameter("arg_trigger_action", "delete")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build();
                        VipcLog.debug(TAG, "delete: notify newModulePathUri=" + newModulePathUri);
                        BusConfig.notifyChange(getContext(), newModulePathUri);
                    } else {
                        VipcLog.debug(TAG, "delete: notify table uri");
                        BusConfig.notifyChange(getContext(), NotificationTable.getTableUri().buildUpon()
                                .appendQueryParameter("arg_trigger_action", "delete")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build());
                    }

                    return count;
                }
                break;
            }

            case URL_NOTIFICATION_ID: {
                // Same id-scoped where as the register route, e.g. .../notification/12 restricts
                // the delete to _id=12.
                String where = concatSelections(selection,
                        BaseColumns._ID + "=" + uri.getLastPathSegment());
                try {
                    count = db.delete("notification", where, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_NOTIFICATION_ID inserting" + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "delete--SQLiteException:" + e.getMessage());
                }

                VipcLog.debug(TAG, " delete: URL_NOTIFICATION_ID count=" + count + " , " + where);
                if (count > 0) {

                    Uri.Builder builder = getNotificationTableModuleNotifyUriBuilder(uri);
                    String liveDataAction = uri.getQueryParameter("arg_livedata_action");
                    if (builder != null) {
                        // The id is appended to the module-path builder as well, so the notified
                        // URI points at the removed row.
                        builder = ContentUris.appendId(builder, Long.parseLong(uri.getLastPathSegment()))
                                .appendQueryParameter("arg_trigger_action", "delete");
                    } else {
                        builder = NotificationTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment())
                                .appendQueryParameter("arg_trigger_action", "delete");
                        VipcLog.debug(TAG, "update: notify table uri with id");
                    }

                    // With a live-data action, a schema is required to notify. If schema is empty,
                    // the row stays deleted and the count is returned, but no broadcast and no
                    // onNotificationNotify call happen.
                    if (!TextUtils.isEmpty(liveDataAction)) {
                        builder.appendQueryParameter("arg_livedata_action", liveDataAction);
                        String schema = uri.getQueryParameter("schema");
                        if (TextUtils.isEmpty(schema)) {
                            return count;
                        }
                        builder.appendQueryParameter("schema", schema);
                        // cmd is copied from the request as it is, without parsing or checking.
                        builder.appendQueryParameter("cmd", uri.getQueryParameter("cmd"));
                    }
                    // dbver is appended last, after every other parameter.
                    builder.appendQueryParameter(KEY_DB_VERSION, "3");
                    Uri notifyUri = builder.build();
                    BusConfig.notifyChange(getContext(), notifyUri);
                    // Runs after the broadcast with the same URI. This is the only delete path
                    // that calls it.
                    onNotificationNotify("delete", notifyUri);
                    return count;
                }
                break;
            }
        }
        return 0;
    }

    /**
     * Reads arg_module_path from the request and lets NotificationTable build a notify URI from
     * it. Callers treat a null return as "no module path" and fall back to the table URI.
     * Protected so a subclass can change how module URIs are chosen.
     */
    protected Uri.Builder getNotificationTableModuleNotifyUriBuilder(Uri uri) {
        String modulePath = uri.getQueryParameter("arg_module_path");
        VipcLog.debug(TAG, "getNotificationTableModuleNotifyUriBuilder: modulePath=" + modulePath);
        return NotificationTable.buildNotifyUriWithModulePathSegments(modulePath);
    }

    @Override
    public String getType(Uri uri) {
        VipcLog.debug(TAG, "getType: uri=" + uri);
        return null;
    }

    /**
     * Registers the seven routes under the authority set by VipcDbConstants.initAuthorityPrefix.
     * If that authority is empty, nothing is added, every match returns -1, and all CRUD calls
     * return 0 or null. "notification/#" only accepts digits, so "notification/count" reaches code
     * 6 rather than the id route.
     */
    protected void initUriMatcher() {
        if (TextUtils.isEmpty(VipcDbConstants.sAuthority)) return;
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "register", URL_REGISTER);
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "register" + "/#", URL_REGISTER_ID);
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "notification", URL_NOTIFICATION);
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "notification" + "/#", URL_NOTIFICATION_ID);
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "notification" + "/" + "count", URL_NOTIFICATION_QUERY_COUNT);
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "fetchlive_data", URL_FETCG_LIVE_DATA);
        s_urlMatcher.addURI(VipcDbConstants.sAuthority, "send_vipc_event", URL_VIPC_EVENT);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {

        VipcLog.debug(TAG, "insert: uri=" + uri);

        // Values are logged only in debug mode, because they can be large.
        if (VipcLog.isDebug()) {
            VipcLog.debug(TAG, "insert: uri=" + uri + "values={" + values + "}");
        } else {
            VipcLog.debug(TAG, "insert: uri=" + uri);
        }

        // Opening the database here is not wrapped, so a failure to open propagates to the caller.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = -1;
        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER:
            case URL_REGISTER_ID:
                try {
                    // insertOrThrow turns a failed insert into an exception. rowId then stays -1,
                    // nothing is notified, and null is returned.
                    rowId = db.insertOrThrow("register",
                            null, values);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_REGISTER inserting" + rowId, e);
                    BusUtil.recordIoError(getContext());
                } catch (SQLException e) {
                    VipcLog.info(TAG, "SQLException URL_REGISTER inserting" + rowId, e);
                }
                VipcLog.debug(TAG, "insert: URL_REGISTER row=" + rowId);
                // SQLite row ids start at 1, so a positive id means the row exists.
                if (rowId > 0) {
                    // Example: row 42 gives the register table URI with /42 appended, which is
                    // both notified and returned.
                    Uri myselfUri = ContentUris.withAppendedId(
                            RegisterTable.getTableUri(), rowId);
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    VipcLog.debug(TAG, "insert: type=" + sourceType + ", pkgName=" + pkgName);
                    if (!TextUtils.isEmpty(sourceType)
                            && !TextUtils.isEmpty(pkgName)) {
                        VipcLog.debug(TAG, "insert: notify with type and pkg name");
                        BusConfig.notifyChange(getContext(),
                                myselfUri
                                        .buildUpon()
                                        .appendQueryParameter("arg_source_type", sourceType)
                                        .appendQueryParameter("arg_pkg_name", pkgName)
                                        .appendQueryParameter(KEY_DB_VERSION, "3")
                                        .build());
                    } else {
                        VipcLog.debug(TAG, "insert: notify without type and pkg name");
                        // Without both parameters, observers get the plain row URI, with no dbver.
                        BusConfig.notifyChange(getContext(), myselfUri);
                    }

                    return myselfUri;
                }
                break;
            case URL_NOTIFICATION:
            case URL_NOTIFICATION_ID:
                // The sweep runs before the insert, so every notification insert request counts
                // toward the next sweep, even one that fails.
                checkExpireNotifications(db);
                try {
                    rowId = db.insertOrThrow("notification", null, values);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_NOTIFICATION inserting" + rowId, e);
                    BusUtil.recordIoError(getContext());
                } catch (SQLException e) {
                    VipcLog.info(TAG, "SQLException URL_NOTIFICATION inserting" + rowId, e);
                }
                VipcLog.debug(TAG, "insert: URL_NOTIFICATION row=" + rowId);
                if (rowId > 0) {
                    Uri newUri = null;
                    // The returned URI carries only the row id and the optional live-data action.
                    // The richer notify URI is built separately below.
                    String liveDataAction = uri.getQueryParameter("arg_livedata_action");
                    if (!TextUtils.isEmpty(liveDataAction)) {
                        newUri = NotificationTable.getTableUri().buildUpon()
                                .appendPath(String.valueOf(rowId))
                                .appendQueryParameter("arg_livedata_action", liveDataAction)
                                .build();
                    } else {
                        newUri = NotificationTable.getTableUri().buildUpon()
                                .appendPath(String.valueOf(rowId))
                                .build();
                    }

                    VipcLog.debug(TAG, "insert: returnUri=" + newUri);
                    // Example: row 42, no module path, arg_livedata_action=a gives
                    // notification/42?arg_livedata_action=a&arg_trigger_action=insert&dbver=3.
                    Uri.Builder builder = getNotificationTableModuleNotifyUriBuilder(uri);
                    if (builder != null) {
                        builder = ContentUris.appendId(builder, rowId)
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .appendQueryParameter("arg_trigger_action", "insert");
                    } else {
                        builder = newUri.buildUpon().appendQueryParameter("arg_trigger_action", "insert")
                                .appendQueryParameter(KEY_DB_VERSION, "3");
                    }

                    // fetchId goes only onto the notify URI, so observers can pair this insert
                    // with an earlier fetch request; the returned URI never carries it.
                    String fetchId = uri.getQueryParameter("fetchId");
                    if (!TextUtils.isEmpty(fetchId)) {
                        builder.appendQueryParameter("fetchId", fetchId);
                    }
                    Uri notifyUri = builder.build();
                    BusConfig.notifyChange(getContext(), notifyUri);
                    onNotificationNotify("insert", notifyUri);
                    // The caller receives newUri, not the notify URI.
                    return newUri;
                }
                break;
            default:
                break;
        }

        return null;
    }

    @Override
    public boolean onCreate() {
        VipcLog.init(getAuthorityPrefix());
        VipcLog.debug(TAG, "onCreate");
        VipcDbConstants.initAuthorityPrefix(getAuthorityPrefix());
        initUriMatcher();
        BusConfig.init(getContext());
        mOpenHelper = DbOpenHelper.getInstance(getContext());
        return true;
    }

    /**
     * Hook run after notification inserts, id-scoped updates and id-scoped deletes.
     * getAndIncrement sits inside the debug check, so the counter only advances while debug
     * logging is on.
     */
    protected void onNotificationNotify(String action, Uri uri) {
        if (VipcLog.isDebug()) {
            VipcLog.warn(TAG, "onNotificationNotify  action :" + action + ", uri : " + uri + ", notifyCount=" + notifyCount.getAndIncrement());
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        VipcLog.debug(TAG, "query: uri=" + uri + " projection=" + Arrays.toString(projection) + " selection=" + selection
                + " selectionArgs=" + Arrays.toString(selectionArgs) + " sortOrder = " + sortOrder);
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes SQLiteQueryBuilder check the caller's selection before running it.
        qb.setStrict(true);
        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER: {
                qb.setTables("register");
                break;
            }

            case URL_REGISTER_ID: {
                qb.setTables("register");
                // appendWhere is combined with the caller's selection, so .../register/7 restricts
                // any selection to _id=7.
                qb.appendWhere(BaseColumns._ID + "="
                        + uri.getLastPathSegment());
                break;
            }

            case URL_NOTIFICATION:
                qb.setTables("notification");
                break;

            case URL_NOTIFICATION_ID:
                qb.setTables("notification");
                qb.appendWhere(BaseColumns._ID + "="
                        + uri.getLastPathSegment());
                break;
            case URL_NOTIFICATION_QUERY_COUNT: {
                qb.setTables("notification");
                // The caller's projection, sort order and query_limit are ignored here; the
                // selection still filters the count.
                Cursor cursor = qb.query(db, new String[]{"count(" + BaseColumns._ID + ")"},
                        selection, selectionArgs, null, null, null);
                return cursor;
            }
            default:
                return null;
        }

        String limit = null;
        // query_limit is passed as the LIMIT clause text. When it is absent, the value is null and
        // no limit applies.
        limit = uri.getQueryParameter("query_limit");
        Cursor ret = qb.query(db, projection, selection, selectionArgs, null,
                null, sortOrder, limit);

        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {

        VipcLog.debug(TAG, "update: uri=" + uri + " selection=" + selection
                + " selectionArgs=" + Arrays.toString(selectionArgs));

        VipcLog.verbose(TAG, "update: values={" + values + "}");

        SQLiteDatabase db;
        // As in insert, a failure to open the database propagates instead of returning 0.
        db = mOpenHelper.getWritableDatabase();

        int count = 0;
        switch (s_urlMatcher.match(uri)) {
            case URL_REGISTER: {
                try {
                    count = db.update("register", values,
                            selection, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_REGISTER " + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "SQLiteException-update: URL_REGISTER:" + e.getMessage());
                }
                VipcLog.debug(TAG, " update: URL_REGISTER count=" + count);
                // Observers are told only when at least one row changed; zero-row updates return 0
                // quietly.
                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    VipcLog.debug(TAG, "update: type=" + sourceType + ", pkgName=" + pkgName);
                    if (!TextUtils.isEmpty(sourceType)
                            && !TextUtils.isEmpty(pkgName)) {
                        VipcLog.debug(TAG, "update: notify with type and pkg name");
                        BusConfig.notifyChange(getContext(), RegisterTable
                                .getTableUri()
                                .buildUpon()
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build());
                    } else {
                        VipcLog.debug(TAG, "update: notify without type and pkg name");
                        BusConfig.notifyChange(getContext(), RegisterTable.getTableUri());
                    }
                    return count;
                }
                break;
            }

            case URL_REGISTER_ID: {
                // Same id composition as delete, e.g. selection "a=?" on .../register/3 gives "a=?
                // AND _id=3".
                String where = concatSelections(selection,
                        BaseColumns._ID + "="
                                + uri.getLastPathSegment());
                try {
                    count = db.update("register", values,
                            where, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_REGISTER_ID " + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "SQLiteException-update: URL_REGISTER_ID:" + e.getMessage());
                }
                VipcLog.debug(TAG, " update: URL_REGISTER_ID count=" + count);
                if (count > 0) {
                    String sourceType = uri.getQueryParameter("arg_source_type");
                    String pkgName = uri.getQueryParameter("arg_pkg_name");
                    VipcLog.debug(TAG, "update: type=" + sourceType + ", pkgName=" + pkgName);
                    if (!TextUtils.isEmpty(sourceType)
                            && !TextUtils.isEmpty(pkgName)) {
                        VipcLog.debug(TAG, "update: notify with producer pkg name");
                        BusConfig.notifyChange(getContext(), RegisterTable
                                .getTableUri()
                                .buildUpon()
                                .appendPath(uri.getLastPathSegment())
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .appendQueryParameter("arg_source_type", sourceType)
                                .appendQueryParameter("arg_pkg_name", pkgName)
                                .build());
                    } else {
                        VipcLog.debug(TAG, "update: notify without type and pkg name");
                        BusConfig.notifyChange(getContext(), RegisterTable.getTableUri().buildUpon()
                                .appendPath(uri.getLastPathSegment())
                                .build());
                    }
                    return count;
                }
                break;
            }

            case URL_NOTIFICATION: {
                try {
                    count = db.update("notification", values,
                            selection, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_NOTIFICATION " + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "SQLiteException-update: URL_NOTIFICATION:" + e.getMessage());
                }
                VipcLog.debug(TAG, " update: URL_NOTIFICATION count=" + count);
                if (count > 0) {
                    // Same module-path choice as in delete, with arg_trigger_action set to
                    // "update".
                    Uri.Builder builder = getNotificationTableModuleNotifyUriBuilder(uri);
                    if (builder != null) {
                        Uri newUri = builder
                                .appendQueryParameter("arg_trigger_action", "update")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build();
                        VipcLog.debug(TAG, "update: notify newModulePathUri=" + newUri);
                        BusConfig.notifyChange(getContext(), newUri);
                    } else {
                        VipcLog.debug(TAG, "update: notify table uri");
                        BusConfig.notifyChange(getContext(), NotificationTable.getTableUri().buildUpon()
                                .appendQueryParameter("arg_trigger_action", "update")
                                .appendQueryParameter(KEY_DB_VERSION, "3")
                                .build());
                    }
                    return count;
                }
                break;
            }

            case URL_NOTIFICATION_ID: {
                String where = concatSelections(selection, BaseColumns._ID + "=" + uri.getLastPathSegment());
                try {
                    count = db.update("notification", values, where, selectionArgs);
                } catch (SQLiteDiskIOException e) {
                    VipcLog.info(TAG, "SQLiteDiskIOException URL_NOTIFICATION_ID " + count, e);
                    BusUtil.recordIoError(getContext());
                    count = 0;
                } catch (SQLiteException e) {
                    VipcLog.error(TAG, "SQLiteException-update: URL_NOTIFICATION_ID:" + e.getMessage());
                }
                VipcLog.debug(TAG, " update: URL_NOTIFICATION_ID count=" + count);
                if (count > 0) {
                    Uri.Builder builder = null;
                    Uri.Builder moduleNotifyUriBuilder = getNotificationTableModuleNotifyUriBuilder(uri);
                    if (moduleNotifyUriBuilder != null) {
                        VipcLog.debug(TAG, "update: notify table uri without Id");
                        // The numeric path segment is appended as the id of the changed row.
                        builder = ContentUris.appendId(moduleNotifyUriBuilder, Long.parseLong(uri.getLastPathSegment()));
                    } else {
                        VipcLog.debug(TAG, "update: notify table uri with id");
                        builder = NotificationTable.getTableUri().buildUpon().appendPath(uri.getLastPathSegment());
                    }

                    builder.appendQueryParameter("arg_trigger_action", "update");
                    // Unlike delete, the live-data action here needs no schema; it is simply
                    // copied when present.
                    String liveDataAction = uri.getQueryParameter("arg_livedata_action");
                    if (!TextUtils.isEmpty(liveDataAction)) {
                        builder.appendQueryParameter("arg_livedata_action", liveDataAction);
                    }

                    builder.appendQueryParameter(KEY_DB_VERSION, "3");
                    Uri notifyUri = builder.build();
                    BusConfig.notifyChange(getContext(), notifyUri);
                    onNotificationNotify("update", notifyUri);
                    return count;
                }
                break;
            }
            case URL_FETCG_LIVE_DATA: {
                // The bizId parameter is used as the schema. Any missing or invalid input returns
                // 0 before a request is built. For example, a null or "abc" cmd makes
                // Integer.parseInt throw, and the route returns 0.
                String schema = uri.getQueryParameter("bizId");
                String cmdStr = uri.getQueryParameter("cmd");
                String fromPkgName = uri.getQueryParameter("fromPkgName");
                String fetchIdStr = uri.getQueryParameter("fetchId");

                VipcLog.debug(TAG, "URL_FETCG_LIVE_DATA : schema:" + schema + ",cmd:" + cmdStr + ",fromPkgName:" + fromPkgName + ",fetchId:" + fetchIdStr);
                int cmd;
                try {
                    cmd = Integer.parseInt(cmdStr);
                } catch (Exception e) {
                    VipcLog.warn(TAG, "error cmd : " + cmdStr + ",fetchId:" + fetchIdStr);
                    return 0;
                }
                long fetchId;
                try {
                    fetchId = Long.parseLong(fetchIdStr);
                } catch (Exception e) {
                    VipcLog.warn(TAG, "error fetchId : " + fetchIdStr + ",fetchId:" + fetchIdStr);
                    return 0;
                }
                if (TextUtils.isEmpty(schema)) {
                    VipcLog.warn(TAG, "error scheam  ,fetchId:" + fetchIdStr);
                    return 0;
                }
                if (TextUtils.isEmpty(fromPkgName)) {
                    VipcLog.warn(TAG, "error fromPkgNmae  ,fetchId:" + fetchIdStr);
                    return 0;
                }

                // begin is called before dispatch. If the dispatcher rejects the request, it is
                // cancelled, and the break leads to 0.
                LiveDataRequest request = LiveDataRequest.create(fetchId, schema, cmd, fromPkgName, values);
                request.begin();
                boolean success = ProviderDispatcher.getInstance().handleLiveDataRequest(getContext(), request);
                if (success) {
                    return FETCH_REQUEST_SUCCESS;
                } else {
                    request.cancel();
                    VipcLog.warn(TAG, "URL_FETCG_LIVE_DATA  error ,fetchId:" + fetchIdStr);
                }
                break;
            }

            case URL_VIPC_EVENT: {
                // Same checks as the fetch route plus a non-empty event, but without a fetchId. No
                // request object is created, so there is nothing to begin or cancel.
                String schema = uri.getQueryParameter("bizId");
                String cmdStr = uri.getQueryParameter("cmd");
                String fromPkgName = uri.getQueryParameter("fromPkgName");
                String event = uri.getQueryParameter("event");
                VipcLog.debug(TAG, "URL_VIPC_EVENT : schema:" + schema + ",cmd:" + cmdStr + ",fromPkgName:" + fromPkgName + ",event:" + event);
                int cmd;
                try {
                    cmd = Integer.parseInt(cmdStr);
                } catch (Exception e) {
                    VipcLog.warn(TAG, "error cmd : " + cmdStr);
                    return 0;
                }
                if (TextUtils.isEmpty(schema)) {
                    VipcLog.warn(TAG, "error scheam");
                    return 0;
                }
                if (TextUtils.isEmpty(fromPkgName)) {
                    VipcLog.warn(TAG, "error fromPkgNmae");
                    return 0;
                }
                if (TextUtils.isEmpty(event)) {
                    VipcLog.warn(TAG, "error viewId");
                    return 0;
                }
                boolean success = ProviderDispatcher.getInstance().handleVipcEvent(getContext(), fromPkgName, schema, cmd, event, values);
                if (success) {
                    return FETCH_REQUEST_SUCCESS;
                }
                break;
            }
        }

        // Reached for unmatched URIs, writes that changed no rows, and rejected dispatches.
        return 0;
    }
}
