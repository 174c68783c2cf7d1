/*
 * Stand-in for the VIPC SDK's internal DbOpenHelper: only the members this app calls. It creates
 * the two tables VipcProvider serves, with the columns the provider itself uses (_id; type and
 * expired_time of notification); the SDK's other columns are not known here.
 */
package com.vivo.vipc.internal.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbOpenHelper extends SQLiteOpenHelper {
    private static DbOpenHelper sInstance;

    private final Context mContext;

    private DbOpenHelper(Context context) {
        super(context, "vipc.db", null, 1);
        mContext = context;
    }

    /** One helper per application context. */
    public static synchronized DbOpenHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new DbOpenHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE register (_id INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE notification (_id INTEGER PRIMARY KEY, type INTEGER, expired_time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
