package com.appthruster.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The scanned launcher apps with their lock flag ("1" locked, "0" not). Cursor columns:
 * 0 id, 1 packagename, 2 flag, 3 appname, 4 extra.
 */
public class DataBaseNew {
    private static final String DB_NAME = "applist.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "applist";
    private static final String[] COLUMNS = {"id", "packagename", "flag", "appname", "extra"};

    private DbHelper helper;
    private SQLiteDatabase db;

    public DataBaseNew(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public Cursor getPackageList() {
        return db.query(TABLE, COLUMNS, null, null, null, null, null);
    }

    public Cursor getPackageList(String packagename) {
        return db.query(TABLE, COLUMNS, "packagename=?", new String[]{packagename}, null, null, null);
    }

    public Cursor getPackageListUnique(String packagename, String flag) {
        return db.query(TABLE, COLUMNS, "packagename=? and flag=?", new String[]{packagename, flag},
                null, null, null);
    }

    public long inserAppList(String packagename, String flag, String appname, String extra) {
        ContentValues values = new ContentValues();
        values.put("packagename", packagename);
        values.put("flag", flag);
        values.put("appname", appname);
        values.put("extra", extra);
        return db.insert(TABLE, null, values);
    }

    public int updateAppList(String packagename, String flag) {
        ContentValues values = new ContentValues();
        values.put("flag", flag);
        return db.update(TABLE, values, "packagename=?", new String[]{packagename});
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, "
                    + "packagename text, flag text, appname text, extra text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
