/*
 * Persists byte arrays in one SQLite table kept in a vipc folder under the app's files directory,
 * reached through a single lazily built shared instance. Callers write with put and read with
 * take, and both build the row key by joining authority, schema and key with underscores. Every
 * put adds a new row, and take returns the data of the last matching row the cursor visits. Rows
 * stamped before the current UTC day are removed only as a side effect of a take whose query
 * succeeded.
 */
package com.vivo.vipc.databus.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.os.Bundle;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.internal.log.VipcLog;

import java.io.File;
import java.io.IOException;

public class SQLiteSdCardStorage extends SQLiteOpenHelper implements Storage {

    /**
     * SQLite fills the timestamp column at insert time, and the expiry check in take compares
     * against it. The key column has no unique constraint, so repeated puts of one id pile up as
     * separate rows.
     */
    public static final String CREATION_SQL_STATEMENT = "CREATE TABLE "
            + SQLiteSdCardStorage.TABLE_NAME
            + " ( "
            + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
            + SQLiteSdCardStorage._KEY + " TEXT NOT NULL,"
            + SQLiteSdCardStorage._DATA + " BLOB,"
            + SQLiteSdCardStorage._TIME + " TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP"
            + ");";

    private static volatile SQLiteSdCardStorage mInstance = null;

    private static final String TAG = "SQLiteSdCardStorage";

    private static final String DATABASE_NAME = "SQLiteSdCardStorage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "SqliteStorage";

    private static final String _KEY = "key";
    private static final String _DATA = "data";
    private static final String _TIME = "timestamp";
    private static final String DATABASE_DIRECTORY = "vipc";
    /**
     * 数据库链接最大空闲时长，android 8.1(sdk 27)及以上支持
     */
    private static final int IDLE_CONNECTION_TIMEOUT_MS = 30 * 1000; // 30s


    /**
     * Creates the folder and an empty file before the helper opens it; SQLite treats a zero-length
     * file as a new database, so onCreate still runs. A failure to create the file is only logged,
     * and the path is returned anyway.
     */
    private static String getDbPath() {
        File dir = new File(BusConfig.getApplicationContext().getFilesDir(), DATABASE_DIRECTORY);
        File file = new File(dir, DATABASE_NAME);
        VipcLog.debug(TAG, "createFile path= " + file.getAbsolutePath());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
           if (!file.exists()) {
               file.createNewFile();
            }
        } catch (IOException e) {
            VipcLog.error(TAG, "createFile error:" + e.getMessage());
        }
        return file.getAbsolutePath();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized first check see a fully
     * built instance, and the second check inside the lock stops two racing threads from building
     * two helpers.
     */
    public static SQLiteSdCardStorage getInstance() {
        if (mInstance != null) {
            return mInstance;
        }
        synchronized (SQLiteSdCardStorage.class) {
            if (mInstance != null) {
                return mInstance;
            }
            mInstance = new SQLiteSdCardStorage();
        }
        return mInstance;
    }

    private SQLiteSdCardStorage() {
        // Passing the absolute path as the name makes the helper open the file prepared by
        // getDbPath instead of one in the default databases folder.
        super(BusConfig.getApplicationContext(), getDbPath(), null, DATABASE_VERSION);
        if(Build.VERSION.SDK_INT >= 27){
            VipcLog.debug(TAG, "DatabaseHelper.constructor idle conn time out set");
            // Any failure to set the idle timeout is logged, and construction goes on without it.
            try {
                // 在android 8.1及以上给SQLite数据库设置连接的空闲过期时间
                setIdleConnectionTimeout(IDLE_CONNECTION_TIMEOUT_MS);
            }catch (Throwable t){
                VipcLog.error(TAG, "SQLiteSdCardStorage:" + t.getMessage());
            }
        }
    }

    @Override
    public Bundle call(String method, Bundle arg) {
        // Ignores the method and argument and always hands back an empty Bundle.
        return new Bundle();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	db.execSQL(CREATION_SQL_STATEMENT);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public byte[] take(String authority, String schema, String key) {
        String id = authority + "_" + schema + "_" + key;
        VipcLog.debug(TAG, "take---id=" + id);
        byte[] result = null;
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (SQLiteException e) {
           VipcLog.error(TAG, "take getWritableDatabase: " +e.getMessage());
        }
        if (database != null) {
            Cursor qcursor = null;
            try {
                // LIKE treats the id as a pattern, so each underscore in it, the separators
                // included, matches any single character, and ASCII letters match regardless of
                // case.
                qcursor = database.query(TABLE_NAME, new String[]{_KEY, _DATA}, _KEY + " like ?", new String[]{id}, null, null, null);
            } catch (Exception e) {
                VipcLog.error(TAG, "take query: " + e.getMessage());
            }
            if (qcursor != null) {
                // Each matching row overwrites result, so a key put several times yields whichever
                // row comes last. A stored null and no match at all both give null.
                while (qcursor.moveToNext()) {
                    result = qcursor.getBlob(qcursor.getColumnIndex(_DATA));
                }
                try {
                    qcursor.close();
                }catch (SQLiteException e){
                    VipcLog.error(TAG, "take cursor.close: " +e.getMessage());
                }
                // date('now') yields the UTC day as YYYY-MM-DD. In string comparison a timestamp
                // like "D 08:00:00" sorts above "D", while any earlier day's timestamp sorts below
                // it, so only rows from before today are deleted.
                if (hasOverdueData(database)) {
                    try {
                        int count = database.delete(TABLE_NAME, _TIME + " < date('now')", null);
                        VipcLog.debug(TAG, "take delete count: " + count);
                    }catch (SQLiteException e){
                        VipcLog.error(TAG, "take delete: " +e.getMessage());
                    }
                }
            } else {
                 VipcLog.error(TAG, "take cursor=null");
            }
        } else {
            VipcLog.error(TAG, "take database=null");
        }
        return result;
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] value) {
        String id = authority + "_" + schema + "_" + key;
        VipcLog.debug(TAG, "put---id=" + id);
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put(_KEY, id);
        values.put(_DATA, value);
        SQLiteDatabase database = null;
        try {
            database = getWritableDatabase();
        } catch (SQLiteException e) {
            VipcLog.error(TAG, "put getWritableDatabase: " + e.getMessage());
        }
        if (database != null) {
            // insert returns the new row id, or -1 on failure. AUTOINCREMENT ids start at 1, so a
            // positive id means the row was stored.
            result = database.insert(TABLE_NAME, null, values) > 0 ? true : false;
        } else {
            VipcLog.error(TAG, "put database=null");
            result = false;
        }
        return result;
    }

    /**
     * If counting fails, count stays at 0, so take skips the delete.
     */
    private boolean hasOverdueData(SQLiteDatabase database) {
        long count = 0;
        try {
            count = DatabaseUtils.queryNumEntries(database, TABLE_NAME, _TIME + " < date('now')", null);
        } catch (Exception e) {
            VipcLog.error(TAG, "hasOverdueData: " +e.getMessage());
        }
        VipcLog.debug(TAG, "hasOverdueData: count: " +count);
        return count > 0;
    }
}
