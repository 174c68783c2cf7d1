/*
 * Drives VipcProvider through the application's ContentResolver. setUp binds the provider to its
 * authority and registers an observer on the base URI with descendants, so each change notified
 * under that URI is recorded in order in notified. Each test inserts, queries, updates, deletes or
 * calls, then compares the returned URI, count or Bundle, and the last notified URI. The notified
 * URIs show the query parameters the provider adds, such as dbver=3 and arg_trigger_action.
 */
package com.vivo.vipc.producer.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** VipcProvider as another app's ContentResolver reaches it at the manifest's authority. */
@RunWith(RobolectricTestRunner.class)
public class VipcProviderTest {
    private static final String AUTHORITY = "com.vivo.doubletimezoneclock.vipc";
    private static final String BASE = "content://" + AUTHORITY;
    private static final Uri REGISTER = Uri.parse(BASE + "/register");
    private static final Uri NOTIFICATION = Uri.parse(BASE + "/notification");

    private ContentResolver resolver;
    private final List<String> notified = new ArrayList<>();

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(VipcProvider.class, AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // true lets the observer see descendants such as /register/7; with no Handler,
        // dispatchChange calls onChange directly.
        resolver.registerContentObserver(Uri.parse(BASE), true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                notified.add(uri.toString());
            }
        });
    }

    /**
     * Throws IndexOutOfBoundsException if nothing was notified yet, so the tests call it only
     * after a change.
     */
    private String lastNotified() {
        return notified.get(notified.size() - 1);
    }

    private int count(Uri uri, String selection, String... args) {
        try (Cursor c = resolver.query(uri, null, selection, args, null)) {
            return c.getCount();
        }
    }

    private static ContentValues values(String key, long value) {
        ContentValues v = new ContentValues();
        v.put(key, value);
        return v;
    }

    @Test
    public void registerInsertQueryUpdateDeleteNotify() {
        // The source type and package ride as query parameters; the row id, 7, comes from the _id
        // value.
        Uri row = resolver.insert(REGISTER.buildUpon().appendQueryParameter("arg_source_type", "1")
                .appendQueryParameter("arg_pkg_name", "com.other").build(), values("_id", 7));
        assertEquals(BASE + "/register/7", row.toString());
        // The notified URI keeps both parameters and adds dbver=3, while the returned row URI has
        // none.
        assertEquals(BASE + "/register/7?arg_source_type=1&arg_pkg_name=com.other&dbver=3", lastNotified());
        assertEquals(1, count(row, null));

        assertEquals(1, resolver.update(row, values("_id", 8), null, null));
        assertEquals(BASE + "/register/7", lastNotified());

        // The row now has _id 8, so this selection on the table URI removes it, and the table URI
        // is notified.
        assertEquals(1, resolver.delete(REGISTER, "_id=?", new String[]{"8"}));
        assertEquals(BASE + "/register", lastNotified());
        assertEquals(0, count(REGISTER, null));
    }

    @Test
    public void notificationInsertQueryUpdateDeleteNotify() {
        // The values hold only type, so the returned id 1 is not taken from them.
        Uri row = resolver.insert(NOTIFICATION.buildUpon().appendQueryParameter("arg_module_path", "clock/city")
                .appendQueryParameter("fetchId", "42").build(), values("type", 1));
        assertEquals(BASE + "/notification/1", row.toString());
        // The module path is set into the notified path before the row id, followed by dbver, the
        // insert action and fetchId.
        assertEquals(BASE + "/notification/clock/city/1?dbver=3&arg_trigger_action=insert&fetchId=42", lastNotified());
        // /notification/count answers with one row whose first column is the row count, here 1
        // after one insert.
        try (Cursor c = resolver.query(Uri.parse(BASE + "/notification/count"), null, null, null, null)) {
            c.moveToFirst();
            assertEquals(1, c.getInt(0));
        }

        assertEquals(1, resolver.update(NOTIFICATION, values("type", 2), "type=?", new String[]{"1"}));
        assertEquals(BASE + "/notification?arg_trigger_action=update&dbver=3", lastNotified());

        // The caller's livedata, schema and cmd parameters survive into the notified URI, after
        // the delete action.
        assertEquals(1, resolver.delete(Uri.parse(BASE + "/notification/1?arg_livedata_action=end&schema=weather&cmd=3"), null, null));
        assertEquals(BASE + "/notification/1?arg_trigger_action=delete&arg_livedata_action=end&schema=weather&cmd=3&dbver=3",
                lastNotified());
        assertEquals(0, count(NOTIFICATION, null));
    }

    @Test
    public void callPutThenTakeReturnsTheStoredValue() {
        Bundle in = new Bundle();
        in.putString("authority", AUTHORITY);
        in.putString("schema", "weather");
        in.putString("key", "k1");
        in.putByteArray("data", "sunny".getBytes());
        // put stores the bytes under authority, schema and key in the memory storage and reports
        // true in result.
        assertTrue(resolver.call(Uri.parse(BASE + "/memory"), "put", "memory", in).getBoolean("result"));

        // take needs the same authority, schema and key but no data, and returns the stored bytes.
        in.remove("data");
        assertArrayEquals("sunny".getBytes(), resolver.call(Uri.parse(BASE + "/memory"), "take", "memory", in).getByteArray("data"));
    }

    @Test
    public void unknownUriIsRefusedWithoutNotification() {
        Uri unknown = Uri.parse(BASE + "/unknown");
        // An unmatched path gives null or 0 for each operation and notifies nothing.
        assertNull(resolver.insert(unknown, values("_id", 1)));
        assertNull(resolver.query(unknown, null, null, null, null));
        assertEquals(0, resolver.update(unknown, values("_id", 1), null, null));
        assertEquals(0, resolver.delete(unknown, null, null));
        assertTrue(notified.isEmpty());
    }

    @Test
    public void byIdQueryAndUpdateApplyTheCallersSelectionAndArgs() {
        Uri row = resolver.insert(NOTIFICATION, values("type", 1));
        // On a row URI the caller's selection applies on top of the id: type=1 matches, type=2
        // leaves zero rows, and an update under type=2 changes nothing.
        assertEquals(1, count(row, "type=?", "1"));
        assertEquals(0, count(row, "type=?", "2"));
        assertEquals(0, resolver.update(row, values("type", 3), "type=?", new String[]{"2"}));
        assertEquals(1, resolver.update(row, values("type", 3), "type=?", new String[]{"1"}));
        assertEquals(1, count(NOTIFICATION, "type=3"));
    }

    @Test
    public void everyHundredthNotificationInsertSweepsExpiredType2Rows() {
        ContentValues expired = values("type", 2);
        expired.put("expired_time", 1L);
        ContentValues live = values("type", 2);
        live.put("expired_time", Long.MAX_VALUE);
        resolver.insert(NOTIFICATION, expired);
        resolver.insert(NOTIFICATION, live);
        // Inserts 3 to 99 add 97 rows, 99 in all, so no sweep has run yet and the expired row is
        // still there.
        for (int i = 3; i < 100; i++) {
            resolver.insert(NOTIFICATION, values("type", 1));
        }
        assertEquals(1, count(NOTIFICATION, "expired_time=1"));
        // The hundredth insert sweeps expired type-2 rows: 100 rows less the expired one leaves
        // 99, and the live type-2 row stays.
        resolver.insert(NOTIFICATION, values("type", 1));
        assertEquals(0, count(NOTIFICATION, "expired_time=1"));
        assertEquals(99, count(NOTIFICATION, null));
    }

    @Test
    public void callWithUnknownStorageMethodOrKey() {
        Uri memory = Uri.parse(BASE + "/memory");
        Bundle in = new Bundle();
        in.putString("authority", AUTHORITY);
        in.putString("key", "missing");
        // An unknown storage name gives a null Bundle; removing a missing key gives an empty
        // Bundle, and take gives no data.
        assertNull(resolver.call(memory, "put", "nosuchstorage", in));
        assertTrue(resolver.call(memory, "remove", "memory", in).isEmpty());
        assertNull(resolver.call(memory, "take", "memory", in).getByteArray("data"));
    }

    @Test
    public void liveDataAndEventsAreRefusedWithoutAProducerOrWithBadArguments() {
        // Each update returns 0: the first has a non-numeric cmd, the third has no event
        // parameter, and the others name no producer that could serve them.
        assertEquals(0, resolver.update(Uri.parse(BASE + "/fetchlive_data?bizId=w&cmd=x&fromPkgName=p&fetchId=1"), null, null, null));
        assertEquals(0, resolver.update(Uri.parse(BASE + "/fetchlive_data?bizId=w&cmd=1&fromPkgName=p&fetchId=1"), null, null, null));
        assertEquals(0, resolver.update(Uri.parse(BASE + "/send_vipc_event?bizId=w&cmd=1&fromPkgName=p"), null, null, null));
        assertEquals(0, resolver.update(Uri.parse(BASE + "/send_vipc_event?bizId=w&cmd=1&fromPkgName=p&event=click"), null, null, null));
    }
}
