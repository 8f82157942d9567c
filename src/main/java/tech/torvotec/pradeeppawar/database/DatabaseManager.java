package tech.torvotec.pradeeppawar.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

/**
 * Every method opens its own database handle and closes it before returning. Read methods return
 * maps keyed by row id as a string, in query order.
 */
public class DatabaseManager {
    DatabaseHelper dbHelper;
    String TAG = "OpenHelper";

    public DatabaseManager(Context context) {
        dbHelper = new DatabaseHelper(context);
    }

    /**
     * Upsert keyed by gift_id. A type of "subscribe" (any case) writes to Subscribed_gifts;
     * anything else writes to Gifts.
     */
    public void insertGift(String gift_id, String gift_title, String download_link, String name, String size,
                           String extension, String mime_type, String created_at, String gift_img, String type) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("gift_id", gift_id);
        values.put("gift_title", gift_title);
        values.put("download_link", download_link);
        values.put("mime_type", mime_type);
        values.put("size", size);
        values.put("extension", extension);
        values.put("name", name);
        values.put("gift_img", gift_img);

        try {
            // created_at must match "yyyy-MM-dd HH:mm" and is stored with seconds added, e.g. "...
            // 14:05" becomes "... 14:05:00". If parsing fails, the column is left out: a new row
            // gets NULL and an updated row keeps its old value.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(created_at);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
            Log.d(TAG, "insertEvent: " + d);
            values.put("created_at", date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Cursor cursor = db.query(
                type.equalsIgnoreCase("subscribe") ? "Subscribed_gifts" : "Gifts",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "gift_id =?",              // The columns for the WHERE clause
                new String[]{gift_id},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        // A matching row means update; otherwise insert.
        if (cursor.moveToFirst()) { // data? -> Update
            if (type.equalsIgnoreCase("subscribe")) {
                db.update("Subscribed_gifts", values, "gift_id = ?", new String[]{gift_id});
            } else {
                db.update("Gifts", values, "gift_id = ?", new String[]{gift_id});
            }

        } else {  // no Data -> Insert
            if (type.equalsIgnoreCase("subscribe")) {
                db.insert("Subscribed_gifts",
                        null,
                        values);
            } else {
                db.insert("Gifts",
                        null,
                        values);
            }
        }
        Log.d(TAG, "insertGift: ");
        cursor.close();
        db.close();
    }

    /**
     * The type selects the table the same way as in insertGift. GiftsAdapter binds rows by their
     * position in this order.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getGifts(String type) {
        LinkedHashMap<String, LinkedHashMap<String, String>> gifts = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        if (type.equalsIgnoreCase("subscribe")) {
            cursor = db.query(
                    "Subscribed_gifts",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "STRFTIME('%Y-%m-%d %HH:%mm:%ss',created_at) ASC"
            );
        } else {
            cursor = db.query(
                    "Gifts",
                    null,
                    null,
                    null,
                    null,
                    null,
                    "STRFTIME('%Y-%m-%d %HH:%mm:%ss',created_at) ASC"
            );
        }
        if (cursor.moveToFirst()) {
            do {
                LinkedHashMap<String, String> gift = new LinkedHashMap<String, String>();
                // Row ids are unique, so no entry here overwrites another.
                gift.put("id", cursor.getString(cursor.getColumnIndex("id")));
                gift.put("gift_id", cursor.getString(cursor.getColumnIndex("gift_id")));
                gift.put("gift_title", cursor.getString(cursor.getColumnIndex("gift_title")));
                gift.put("download_link", cursor.getString(cursor.getColumnIndex("download_link")));
                gift.put("mime_type", cursor.getString(cursor.getColumnIndex("mime_type")));
                gift.put("size", cursor.getString(cursor.getColumnIndex("size")));
                gift.put("extension", cursor.getString(cursor.getColumnIndex("extension")));
                gift.put("name", cursor.getString(cursor.getColumnIndex("name")));
                gift.put("gift_img", cursor.getString(cursor.getColumnIndex("gift_img")));
                gift.put("created_at", cursor.getString(cursor.getColumnIndex("created_at")));
                gifts.put(cursor.getString(cursor.getColumnIndex("id")), gift);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return gifts;
    }

    /**
     * Upsert keyed by event_id. event_read_unread is written as passed, so an update also replaces
     * the stored read flag.
     */
    public void insertEvent(String event_id, String event_title, String event_date, String event_time,
                            String event_venue, String event_read_unread, String created_at) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("event_id", event_id);
        values.put("event_title", event_title);
        values.put("event_date", event_date);
        values.put("event_time", event_time);
        values.put("event_venue", event_venue);
        values.put("event_read_unread", event_read_unread);

        // Same conversion as insertGift. An unparsable created_at leaves the column unset.
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(created_at);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
            Log.d(TAG, "insertEvent: " + d);
            values.put("created_at", date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Cursor cursor = db.query(
                "Events",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "event_id =?",              // The columns for the WHERE clause
                new String[]{event_id},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        if (cursor.moveToFirst()) { // data? -> Update
            db.update("Events", values, "event_id = ?", new String[]{event_id});
        } else {  // no Data -> Insert
            db.insert("Events",
                    null,
                    values);
        }
        Log.d(TAG, "insertEvent: ");
        cursor.close();
        db.close();
    }

    /**
     * Ascending order, so the oldest events come first.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getEvents() {
        LinkedHashMap<String, LinkedHashMap<String, String>> events = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "Events",
                null,
                null,
                null,
                null,
                null,
                "STRFTIME('%Y-%m-%d %HH:%mm:%ss',created_at) ASC"
        );
        if (cursor.moveToFirst()) {
            do {
                LinkedHashMap<String, String> event = new LinkedHashMap<String, String>();
                event.put("id", cursor.getString(cursor.getColumnIndex("id")));
                event.put("event_id", cursor.getString(cursor.getColumnIndex("event_id")));
                event.put("event_title", cursor.getString(cursor.getColumnIndex("event_title")));
                event.put("event_venue", cursor.getString(cursor.getColumnIndex("event_venue")));
                event.put("event_date", cursor.getString(cursor.getColumnIndex("event_date")));
                event.put("event_time", cursor.getString(cursor.getColumnIndex("event_time")));
                event.put("created_at", cursor.getString(cursor.getColumnIndex("created_at")));
                events.put(cursor.getString(cursor.getColumnIndex("id")), event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return events;
    }

    /**
     * Deletes every row but keeps the table.
     */
    public void clearEvents() {
        String table_name = "Events";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_name, null, null);
        db.close();
    }

    /**
     * Same upsert as insertEvent, applied to Notifications.
     */
    public void insertNotification(String event_id, String event_title, String event_date, String event_time,
                                   String event_venue, String event_read_unread, String created_at) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("event_id", event_id);
        values.put("event_title", event_title);
        values.put("event_date", event_date);
        values.put("event_time", event_time);
        values.put("event_venue", event_venue);
        values.put("event_read_unread", event_read_unread);

        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(created_at);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
            Log.d(TAG, "insertEvent: " + d);
            values.put("created_at", date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Cursor cursor = db.query(
                "Notifications",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "event_id =?",              // The columns for the WHERE clause
                new String[]{event_id},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        if (cursor.moveToFirst()) { // data? -> Update
            db.update("Notifications", values, "event_id = ?", new String[]{event_id});
        } else {  // no Data -> Insert
            db.insert("Notifications",
                    null,
                    values);
        }
        Log.d(TAG, "insertEvent: ");
        cursor.close();
        db.close();
    }

    /**
     * Descending order, so the newest notifications come first.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getNotifications() {
        LinkedHashMap<String, LinkedHashMap<String, String>> events = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "Notifications",
                null,
                null,
                null,
                null,
                null,
                "STRFTIME('%Y-%m-%d %HH:%mm:%ss',created_at) DESC"
        );
        if (cursor.moveToFirst()) {
            do {
                LinkedHashMap<String, String> event = new LinkedHashMap<String, String>();
                event.put("id", cursor.getString(cursor.getColumnIndex("id")));
                event.put("event_id", cursor.getString(cursor.getColumnIndex("event_id")));
                event.put("event_title", cursor.getString(cursor.getColumnIndex("event_title")));
                event.put("event_venue", cursor.getString(cursor.getColumnIndex("event_venue")));
                event.put("event_date", cursor.getString(cursor.getColumnIndex("event_date")));
                event.put("event_time", cursor.getString(cursor.getColumnIndex("event_time")));
                event.put("created_at", cursor.getString(cursor.getColumnIndex("created_at")));
                events.put(cursor.getString(cursor.getColumnIndex("id")), event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return events;
    }

    /**
     * "0" marks a notification as unread and "1" as read; see markAllNotificationsRead.
     */
    public int getUnreadNotificationCount() {
        int count = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "Notifications",    // The table to query
                null,               // The array of columns to return (pass null to get all)
                "event_read_unread = ? ",              // The columns for the WHERE clause
                new String[]{"0"},     // The values for the WHERE clause
                null,               // don't group the rows
                null,               // don't filter by row groups
                null,               // The sort order
                null                // Limit count
        );
        // An empty result skips getCount and returns 0.
        if (cursor.moveToFirst()) {
            count = cursor.getCount();
        }
        cursor.close();
        db.close();
        return count;
    }

    /**
     * Sets every notification to read.
     */
    public void markAllNotificationsRead() {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("event_read_unread", "1");

        Cursor cursor = db.query(
                "Notifications",    // The table to query
                null,               // The array of columns to return (pass null to get all)
                null,               // The columns for the WHERE clause
                null,               // The values for the WHERE clause
                null,               // don't group the rows
                null,               // don't filter by row groups
                null                // The sort order
        );
        // The update runs only when the table has at least one row.
        if (cursor.moveToFirst()) {
            db.update("Notifications", values, null, null);
        }
        cursor.close();
        db.close();
    }

    /**
     * Only id and download_link are copied into each entry.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getDownloads() {
        LinkedHashMap<String, LinkedHashMap<String, String>> downloads = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "Downloads",
                null,
                null,
                null,
                null,
                null,
                "STRFTIME('%Y-%m-%d %HH:%mm:%ss',created_at) ASC"
        );
        if (cursor.moveToFirst()) {
            do {
                LinkedHashMap<String, String> event = new LinkedHashMap<String, String>();
                event.put("id", cursor.getString(cursor.getColumnIndex("id")));
                event.put("download_link", cursor.getString(cursor.getColumnIndex("download_link")));
                downloads.put(cursor.getString(cursor.getColumnIndex("id")), event);
            } while (cursor.moveToNext());
        }

        cursor.close();
        db.close();
        return downloads;
    }

    /**
     * Upsert keyed by the exact link string, so queuing the same link twice keeps one row.
     */
    public void insertDownloadLink(String download_link, String created_at) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        values.put("download_link", download_link);

        try {
            // Same format rule as insertGift. A parse failure leaves created_at unset.
            Date d = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).parse(created_at);
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(d);
            Log.d(TAG, "insertDownloadLink: " + d);
            values.put("created_at", date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Cursor cursor = db.query(
                "Downloads",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "download_link =?",              // The columns for the WHERE clause
                new String[]{download_link},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        if (cursor.moveToFirst()) { // data? -> Update
            db.update("Downloads", values, "download_link = ?", new String[]{download_link});
        } else {  // no Data -> Insert
            db.insert("Downloads",
                    null,
                    values);
        }
        Log.d(TAG, "insertDownloadLink: ");
        cursor.close();
        db.close();
    }

    /**
     * Exact string match. Both paths close the cursor and the database before returning.
     */
    public boolean isDownloadLinkSaved(String download_link) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(
                "Downloads",   // The table to query
                null,             // The array of columns to return (pass null to get all)
                "download_link =?",              // The columns for the WHERE clause
                new String[]{download_link},          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );
        if (cursor.moveToFirst()) {
            cursor.close();
            db.close();
            return true;
        } else {
            cursor.close();
            db.close();
            return false;
        }
    }

    /**
     * Deletes every notification, read or unread, but keeps the table.
     */
    public void clearNotifications() {
        String table_name = "Notifications";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_name, null, null);
        db.close();
    }

    public void clearGifts(String type) {
        // "Subscribe" is compared case-insensitively, matching the "subscribe" checks above.
        String table_name = type.equalsIgnoreCase("Subscribe") ? "Subscribed_gifts" : "Gifts";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.delete(table_name, null, null);
        db.close();
    }
}
