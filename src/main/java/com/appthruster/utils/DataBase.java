package com.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The locked packages: table getapppackage, one row per lock with flag 1. */
public class DataBase {
    private static final String DB_NAME = "applock.db";
    private static final int DB_VERSION = 1;

    private DbHelper helper;
    private SQLiteDatabase db;

    public DataBase(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    /** Returns the new row id, or -1 when no row was written. */
    public long insert(String table, ContentValues values) {
        return db.insert(table, null, values);
    }

    /** Returns the number of rows removed. */
    public int delete(String table, String where) {
        return db.delete(table, where, null);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table getapppackage (id integer primary key autoincrement, "
                    + "packagename text, flag integer)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
