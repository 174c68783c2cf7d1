package com.vivo.weather.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

/**
 * Stand-in for the weather app's content provider (another program, authority
 * com.vivo.weather.provider): its seven tables in an in-memory SQLite database, with the columns
 * this app reads. It starts empty and stores and serves what is written to it; the path of a
 * URI names the table (settings, city, hour, day, air, index, alert).
 */
public class WeatherProvider extends ContentProvider {
    private static final String[][] TABLES = {
            {"settings", "_id INTEGER PRIMARY KEY, maxcitycount INTEGER DEFAULT 15, lbsstate INTEGER DEFAULT 0,"
                    + " temperatureunit INTEGER DEFAULT 0, doubleclock INTEGER DEFAULT 0"},
            {"city", "_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, city_en TEXT, higher_city TEXT, higher_city_en TEXT,"
                    + " province TEXT, province_en TEXT, country TEXT, country_en TEXT, timezone TEXT, local TEXT NOT NULL DEFAULT '',"
                    + " recommend TEXT NOT NULL DEFAULT '', noticemark TEXT NOT NULL DEFAULT '', widgt_selected TEXT NOT NULL DEFAULT '',"
                    + " countrycode TEXT, parent_id TEXT, parent_city TEXT, condition_real TEXT, temp TEXT, icon INTEGER DEFAULT -1,"
                    + " background INTEGER DEFAULT -1, releasetime TEXT, mobilelink TEXT, pressure TEXT, added INTEGER DEFAULT 0,"
                    + " orderid INTEGER DEFAULT 0"},
            {"hour", "_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, time TEXT, temp TEXT, pic INTEGER, count INTEGER,"
                    + " mobilelink TEXT, prob TEXT"},
            {"day", "_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, date TEXT, week TEXT, high TEXT, low TEXT, prob TEXT,"
                    + " mobilelink TEXT, condition TEXT, icon INTEGER, sunrise TEXT, sunset TEXT, feelslike TEXT, humidity TEXT,"
                    + " direction TEXT, wind TEXT"},
            {"air", "_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, level_code INTEGER, level TEXT, aqi TEXT, pm25 TEXT,"
                    + " mobilelink TEXT"},
            {"index", "_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, dress_index INTEGER, dress_category TEXT,"
                    + " dress_details TEXT, comfort_index INTEGER, comfort_category TEXT, comfort_details TEXT, spf_index INTEGER,"
                    + " spf_category TEXT, spf_details TEXT"},
            {"alert", "_id INTEGER PRIMARY KEY, area_id TEXT, city TEXT, type TEXT, level TEXT, description TEXT, content TEXT,"
                    + " publisher TEXT"},
    };

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String[] table : TABLES) {
                    db.execSQL("CREATE TABLE \"" + table[0] + "\" (" + table[1] + ")");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    /** The quoted table a URI names; "index" is an SQL keyword. */
    private static String table(Uri uri) {
        String name = uri.getLastPathSegment();
        for (String[] table : TABLES) {
            if (table[0].equals(name)) {
                return "\"" + name + "\"";
            }
        }
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor = helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id = helper.getWritableDatabase().insertOrThrow(table(uri), null, values);
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().update(table(uri), values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = helper.getWritableDatabase().delete(table(uri), selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return "vnd.android.cursor.dir/" + table(uri).replace("\"", "");
    }
}
