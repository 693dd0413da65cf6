package com.android.radiolog.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates the radio log database. The column order matters: the export writes "select *" and
 * the import reads fields 1 to 10 back in this order.
 */
public class RadioDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "radiolog.db";

    private static final int DATABASE_VERSION = 1;

    public RadioDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + RadioContract.RadioEntry.TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "date TEXT, "
                + "gps TEXT, "
                + "station TEXT, "
                + "frequency INTEGER, "
                + "mode TEXT, "
                + "reference TEXT, "
                + "rx INTEGER, "
                + "rt INTEGER, "
                + "email TEXT, "
                + "comments TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only version so far: nothing to upgrade.
    }
}
