/*
 * Wraps one SQLite file holding a single table that is made on first open. open() builds the
 * helper and a writable handle that insert, query and delete then share, and close() shuts it.
 * None of the other methods may be called before open().
 */
package com.calberio.portal.takepictures;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The camera's own small database. SYS_CAMERA_TEMP keeps the last picture taken until it is
 * used; a row inserted with an existing _id replaces it.
 */
public class DBAdapter {

    private static final String DB_NAME = "camera_temp.db";

    private final Context context;
    private SQLiteOpenHelper helper;
    private SQLiteDatabase db;

    public DBAdapter(Context context) {
        this.context = context;
    }

    public DBAdapter open() {
        // Version 1 with an empty onUpgrade: onCreate runs only when the file is new, so an
        // existing file keeps its table as it is.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE SYS_CAMERA_TEMP (_id INTEGER PRIMARY KEY, data BLOB)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        db = helper.getWritableDatabase();
        return this;
    }

    public long insert(String table, ContentValues values) {
        // Returns the new row's id, or -1 on failure.
        return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy) {
        return db.query(table, columns, selection, selectionArgs, null, null, orderBy);
    }

    /**
     * True when at least one row went.
     */
    public boolean delete(String table, String whereClause, String[] whereArgs) {
        // db.delete returns the number of rows removed, so 0 rows gives false.
        return db.delete(table, whereClause, whereArgs) > 0;
    }

    public void close() {
        if (helper != null) {
            helper.close();
        }
    }
}
