/*
 * Keeps byte blobs in one SQLite table in the app's databases folder, reached through a single
 * shared instance. put appends a row under a key joined from authority, schema and key. take reads
 * the row with the highest _id for that joined key, so a later put shadows earlier ones without
 * deleting them. Database errors are logged and become false or null instead of being thrown.
 */
package com.vivo.vipc.databus.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.vivo.vipc.databus.BusConfig;
import com.vivo.vipc.internal.log.VipcLog;

/**
 * Storage "SQLite": like SQLiteSdCardStorage, but in this app's databases folder.
 */
public class SQLiteStorage extends SQLiteOpenHelper implements Storage {
    private static final String TAG = "SQLiteStorage";

    private static final String DATABASE_NAME = "SQLiteStorage.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_NAME = "SqliteStorage";

    private static final String _KEY = "key";
    private static final String _DATA = "data";

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * helper.
     */
    private static volatile SQLiteStorage mInstance = null;

    private SQLiteStorage() {
        // BusConfig's application context must be set before the first getInstance call; the
        // database file opens only on the first getWritableDatabase.
        super(BusConfig.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static SQLiteStorage getInstance() {
        if (mInstance == null) {
            synchronized (SQLiteStorage.class) {
                if (mInstance == null) {
                    mInstance = new SQLiteStorage();
                }
            }
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Reuses the SD-card storage's table definition, so both stores share one schema.
        db.execSQL(SQLiteSdCardStorage.CREATION_SQL_STATEMENT);
    }

    /**
     * Only version 1 exists, so there is nothing to migrate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public Bundle call(String method, Bundle extras) {
        return new Bundle();
    }

    @Override
    public boolean put(String authority, String schema, String key, byte[] data) {
        ContentValues values = new ContentValues();
        values.put(_KEY, authority + "_" + schema + "_" + key);
        values.put(_DATA, data);
        try {
            // insert returns the new row id, or -1 on failure, so a positive id counts as stored;
            // an existing key gains another row.
            return getWritableDatabase().insert(TABLE_NAME, null, values) > 0;
        } catch (SQLiteException e) {
            VipcLog.error(TAG, "put: " + e.getMessage());
            return false;
        }
    }

    /**
     * The newest value put under this key, or null.
     */
    @Override
    public byte[] take(String authority, String schema, String key) {
        String id = authority + "_" + schema + "_" + key;
        try (Cursor cursor = getWritableDatabase().query(TABLE_NAME, new String[]{_DATA},
                _KEY + " = ?", new String[]{id}, null, null, "_id DESC", "1")) {
            // Column 0 is the data column, the only one projected; a key never put gives an empty
            // cursor and null.
            return cursor.moveToFirst() ? cursor.getBlob(0) : null;
        } catch (SQLiteException e) {
            VipcLog.error(TAG, "take: " + e.getMessage());
            return null;
        }
    }
}
