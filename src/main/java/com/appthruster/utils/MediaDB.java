package com.appthruster.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The intruder photos: image path, package, time in epoch milliseconds (as text). */
public class MediaDB {
    private static final String DB_NAME = "media.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "hacks";

    private DbHelper helper;
    private SQLiteDatabase db;

    public MediaDB(Context context) {
        helper = new DbHelper(context);
    }

    public void open() {
        db = helper.getWritableDatabase();
    }

    public void close() {
        helper.close();
    }

    public List<Hack> getHacks() {
        List<Hack> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, new String[]{"path", "app", "timestamp"}, null, null, null, null, "id");
        while (cursor.moveToNext()) {
            list.add(new Hack(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    /** Removes every row. */
    public void deleteHack() {
        db.delete(TABLE, null, null);
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("create table " + TABLE + " (id integer primary key autoincrement, "
                    + "path text, app text, timestamp text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
