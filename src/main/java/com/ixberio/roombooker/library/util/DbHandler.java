/*
 * Keeps NfcObject records in one local SQLite table, each serialized by Gson to JSON text in
 * meta_data, with the id and created_at timestamp filled in by SQLite. insertData adds one row per
 * call with no check for duplicates, and getAllData returns a Cursor over every row that the
 * caller is left to close.
 */
package com.ixberio.roombooker.library.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class DbHandler extends SQLiteOpenHelper {

    // Database Version
    private static final int DATABASE_VERSION = 1;
    // Database Name
    private static final String DATABASE_NAME = "NfcUsers";

    // userDetails table name
    private static final String TABLE_USERS = "userDetails";

    // Metadata Table Columns names
    private static final String KEY_ID = "id";
    private static final String META_DATA = "meta_data";
    private static final String CREATED_AT = "created_at";

    public DbHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+ TABLE_USERS +" ("+
                KEY_ID+" INTEGER PRIMARY KEY AUTOINCREMENT, "+
                META_DATA+" TEXT NOT NULL, "+
                CREATED_AT+" TIMESTAMP DEFAULT CURRENT_TIMESTAMP) "
        );
    }

    /**
     * Any version change drops the table and recreates it, so every stored row is lost; raising
     * DATABASE_VERSION from 1 to 2 wipes all saved records.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //wipes old table
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USERS);
        // Creating tables again
        onCreate(db);
    }

    public boolean insertData(NfcObject nfcObject) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        Gson gson = new GsonBuilder().create();
        String metaData = gson.toJson(nfcObject);
        contentValues.put(META_DATA, metaData);
        // SQLiteDatabase.insert returns -1 on error, which maps to false; any real row id gives
        // true.
        long result = db.insert(TABLE_USERS, null, contentValues);
        return result != -1;
    }

    public Cursor getAllData() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("select * from " + TABLE_USERS, null);
    }
}
