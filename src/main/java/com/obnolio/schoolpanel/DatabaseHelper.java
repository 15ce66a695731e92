/*
 * Keeps the app's account in one SQLite table with two text columns. onUpgrade drops and recreates
 * the table, so any change of the version passed to the constructor discards the stored rows.
 * Callers add rows with addData and read them with getDatam or getData, taking the first row as
 * the account. updateName overwrites column 0 of the row whose phone matches, and deleteName0
 * empties the table.
 */
package com.obnolio.schoolpanel;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one stored account row: column 0 holds the passcode (later the product count) and
 * column 1 the linked phone.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "schoolpanel.db";
    private static final String TABLE_NAME = "account_table";
    private static final String COL0 = "passcode";
    private static final String COL1 = "phone";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (" + COL0 + " TEXT, " + COL1 + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);
    }

    public boolean addData(String item0, String item1) {
        ContentValues values = new ContentValues();
        values.put(COL0, item0);
        values.put(COL1, item1);
        // SQLite's insert returns -1 on failure, which becomes false here. A second call adds
        // another row beside the first, so callers that want one row clear the table first.
        return getWritableDatabase().insert(TABLE_NAME, null, values) != -1;
    }

    /** Column 0 then column 1 of the stored rows. */
    public Cursor getDatam() {
        return getWritableDatabase().rawQuery("SELECT " + COL0 + ", " + COL1 + " FROM " + TABLE_NAME, null);
    }

    /**
     * Column order here follows the table definition, so index 0 is the passcode and index 1 the
     * phone only while onCreate keeps that order.
     */
    public Cursor getData() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE_NAME, null);
    }

    /** Sets column 0 of the row stored for that phone. */
    public void updateName(String newName, String phone) {
        ContentValues values = new ContentValues();
        values.put(COL0, newName);
        // A phone with no stored row changes nothing.
        getWritableDatabase().update(TABLE_NAME, values, COL1 + " = ?", new String[]{phone});
    }

    public void deleteName0() {
        // The null where clause deletes every row but keeps the table.
        getWritableDatabase().delete(TABLE_NAME, null, null);
    }
}
