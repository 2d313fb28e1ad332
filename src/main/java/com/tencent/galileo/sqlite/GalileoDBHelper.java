package com.tencent.galileo.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.galileo.model.DBData;
import com.tencent.galileo.model.ObservableData;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The local store of exports that failed, kept for the delayed upload.
 */
public class GalileoDBHelper extends SQLiteOpenHelper {

    private static final String DB_NAME = "galileo.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "galileo_data";

    private static GalileoDBHelper instance;

    private GalileoDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized GalileoDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GalileoDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (db_key TEXT PRIMARY KEY, type TEXT NOT NULL, endpoint TEXT,"
                + " body TEXT, retry_times INTEGER NOT NULL DEFAULT 0, create_time INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /** The records stored within the last days days, oldest first. */
    public synchronized CopyOnWriteArrayList<DBData> getAllData(int days) {
        CopyOnWriteArrayList<DBData> result = new CopyOnWriteArrayList<>();
        String since = String.valueOf(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(days));
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, "create_time >= ?", new String[]{since},
                null, null, "create_time")) {
            while (cursor.moveToNext()) {
                ObservableData data = new ObservableData(cursor.getString(cursor.getColumnIndexOrThrow("endpoint")),
                        cursor.getString(cursor.getColumnIndexOrThrow("body")));
                result.add(new DBData(cursor.getString(cursor.getColumnIndexOrThrow("db_key")),
                        cursor.getString(cursor.getColumnIndexOrThrow("type")), data,
                        cursor.getInt(cursor.getColumnIndexOrThrow("retry_times")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("create_time"))));
            }
        }
        return result;
    }

    public synchronized void deleteAllData() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public void insertData(DBData item) {
        insertData(Collections.singletonList(item));
    }

    public synchronized void insertData(List<DBData> items) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (DBData item : items) {
                ContentValues values = new ContentValues();
                values.put("db_key", item.getDBKey());
                values.put("type", item.getType());
                values.put("endpoint", item.getObservableData().getEndpoint());
                values.put("body", item.getObservableData().getBody());
                values.put("retry_times", item.getRetryTimes());
                values.put("create_time", item.getCreateTime());
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteData(String[] dbKeys) {
        if (dbKeys.length == 0) {
            return;
        }
        String[] marks = new String[dbKeys.length];
        Arrays.fill(marks, "?");
        getWritableDatabase().delete(TABLE, "db_key IN (" + String.join(",", marks) + ")", dbKeys);
    }
}
