package com.dallevia.android.data.provider.inner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The tables behind CloudContentProvider. Everything in them is a cache of the server or a queue
 * of unsent messages, so an upgrade simply starts over.
 */
public class CloudDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "cloud_logistics.db";
    private static final int DATABASE_VERSION = 1;

    private static final String[] TABLES = {
            "kinds", "short_deliveries", "in_transit_delivery", "deliveries", "activity_messages",
            "delivery_messages", "shipment_messages", "unsent_status_messages",
            "unsent_activity_stream_messages", "unsent_delivery_stream_messages",
            "unsent_shipment_stream_messages", "counters", "servers", "shippers", "fuel_log"
    };

    public CloudDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Kinds are inserted again at every login, so a repeated value replaces the old row.
        db.execSQL("CREATE TABLE kinds (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "kind_value TEXT UNIQUE ON CONFLICT REPLACE, kind_name TEXT)");
        db.execSQL("CREATE TABLE short_deliveries (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "id INTEGER, delivery_state TEXT, delivery_short_list TEXT)");
        db.execSQL("CREATE TABLE in_transit_delivery (_id INTEGER PRIMARY KEY, "
                + "delivery_short_model TEXT, delivery_full_model TEXT)");
        db.execSQL("CREATE TABLE deliveries (_id INTEGER PRIMARY KEY, delivery_full_model TEXT)");
        db.execSQL("CREATE TABLE activity_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, activity_message TEXT)");
        db.execSQL("CREATE TABLE delivery_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "delivery INTEGER, activity_message TEXT)");
        db.execSQL("CREATE TABLE shipment_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "delivery INTEGER, activity_message TEXT)");
        db.execSQL("CREATE TABLE unsent_status_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "delivery INTEGER, status_message TEXT, locked TEXT DEFAULT 'false', credentials TEXT)");
        db.execSQL("CREATE TABLE unsent_activity_stream_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "stream_message TEXT, locked TEXT DEFAULT 'false', credentials TEXT)");
        db.execSQL("CREATE TABLE unsent_delivery_stream_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "delivery INTEGER, stream_message TEXT, locked TEXT DEFAULT 'false', credentials TEXT)");
        db.execSQL("CREATE TABLE unsent_shipment_stream_messages (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "delivery INTEGER, stream_message TEXT, locked TEXT DEFAULT 'false', credentials TEXT)");
        db.execSQL("CREATE TABLE counters (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind_name TEXT)");
        db.execSQL("CREATE TABLE servers (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "zone TEXT, scope TEXT, host_name TEXT)");
        // Full-text, since the shipper search matches name prefixes. _id is a plain column here,
        // for the CursorAdapter that shows the rows.
        db.execSQL("CREATE VIRTUAL TABLE shippers USING fts3 (_id, name, url)");
        db.execSQL("CREATE TABLE fuel_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT, "
                + "kind_text TEXT, level TEXT, logged_at TEXT, created_at TEXT, sync INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        onCreate(db);
    }

    public static void deleteDatabase(Context context) {
        context.deleteDatabase(DATABASE_NAME);
    }
}
