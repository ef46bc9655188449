package com.obrivio.hindikeyboardforandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Gives the app's database. Each openDataBase() call opens its own handle, which the caller
 * (DbFunctions) closes. The tables are created on the first open.
 */
public class DBConnection {
    private static final String DB_NAME = "hindikeyboard.db";
    private static DBConnection instance;
    private Context context;
    private boolean schemaReady = false;

    private DBConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DBConnection getInstance(Context context) {
        // One instance per application (a new application, as in each test run, gets its own).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new DBConnection(context);
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDataBase() {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        if (!schemaReady) {
            db.execSQL("CREATE TABLE IF NOT EXISTS PREDICTION_LIST (word TEXT UNIQUE)");
            db.execSQL("CREATE TABLE IF NOT EXISTS SUBJECT_WISE_PREDICTION (word TEXT UNIQUE)");
            db.execSQL("CREATE TABLE IF NOT EXISTS USAGE_COUNT (word TEXT UNIQUE, count INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS QUICK_INPUT_TEXT (keyword TEXT UNIQUE, content TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS KEYBOARD_LAYOUT (layout_name TEXT, char_type TEXT, char_set_shift_off TEXT, char_set_shift_on TEXT, UNIQUE (layout_name, char_type))");
            db.execSQL("CREATE TABLE IF NOT EXISTS KEYBOARD_LAYOUT_LANGUAGE (layout_name TEXT UNIQUE, layout_type TEXT, layout_icon TEXT, char_set_shift_off TEXT, char_set_shift_on TEXT, word_separator_chars TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS AUTO_FILL (package_name TEXT, field_id TEXT, value TEXT, UNIQUE (package_name, field_id))");
            schemaReady = true;
        }
        return db;
    }
}
