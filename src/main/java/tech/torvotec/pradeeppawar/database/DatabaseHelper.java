/*
 * Creates and upgrades the app's SQLite database through SQLiteOpenHelper, which DatabaseManager
 * uses for every read and write. onCreate builds five tables at schema version 4. onUpgrade brings
 * older databases to the same columns, so onCreate and the upgrade steps must stay in step.
 */
package tech.torvotec.pradeeppawar.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        // Version 4: raising it makes SQLiteOpenHelper call onUpgrade on the next open of an
        // existing database, while a new install runs onCreate only.
        super(context, "AlexMorgan", null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Events and Notifications have the same columns, all TEXT; created_at holds
        // DatabaseManager's yyyy-MM-dd HH:mm:ss strings.
        db.execSQL("CREATE TABLE Events(id INTEGER PRIMARY KEY," +
                "event_id TEXT," +
                "event_title TEXT," +
                "event_venue TEXT," +
                "event_read_unread TEXT," +
                "event_date TEXT," +
                "event_time TEXT," +
                "created_at TEXT)");

        db.execSQL("CREATE TABLE Notifications(id INTEGER PRIMARY KEY," +
                "event_id TEXT," +
                "event_title TEXT," +
                "event_venue TEXT," +
                "event_read_unread TEXT," +
                "event_date TEXT," +
                "event_time TEXT," +
                "created_at TEXT)");

        // Gifts and Subscribed_gifts share one layout; DatabaseManager writes to Subscribed_gifts
        // when its type is "subscribe".
        db.execSQL("CREATE TABLE Gifts(id INTEGER PRIMARY KEY," +
                "gift_id TEXT," +
                "gift_title TEXT," +
                "download_link TEXT," +
                "mime_type TEXT," +
                "extension TEXT," +
                "size TEXT," +
                "name TEXT," +
                "gift_img TEXT," +
                "created_at TEXT)");

        db.execSQL("CREATE TABLE Downloads(id INTEGER PRIMARY KEY," +
                "download_link TEXT," +
                "created_at TEXT)");

        db.execSQL("CREATE TABLE Subscribed_gifts(id INTEGER PRIMARY KEY," +
                "gift_id TEXT," +
                "gift_title TEXT," +
                "download_link TEXT," +
                "mime_type TEXT," +
                "extension TEXT," +
                "size TEXT," +
                "name TEXT," +
                "gift_img TEXT," +
                "created_at TEXT)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Starts at the step after the old version and falls through to every later step.
        switch (oldVersion) {
            // From version 1 this creates Downloads and then adds gift_img to both gift tables;
            // from 2 or 3 it only adds gift_img.
            case 1:
                db.execSQL("CREATE TABLE Downloads(id INTEGER PRIMARY KEY," +
                        "download_link TEXT," +
                        "created_at TEXT)");
            case 2:
            case 3:
                // SQLite matches table names regardless of case, so "gifts" refers to the Gifts
                // table.
                db.execSQL("ALTER TABLE gifts ADD COLUMN gift_img text");
                db.execSQL("ALTER TABLE Subscribed_gifts ADD COLUMN gift_img text");
                break;
        }
    }
}
