package com.calritia.countdownclock.SQLite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Upcoming events, one row per FutureDataModel. HistoryDB keeps past events in a database of the
 * same shape.
 */
public class FutureDB extends SQLiteOpenHelper {

    protected static final String TABLE = "events";

    public FutureDB(Context context) {
        this(context, "FutureDB");
    }

    protected FutureDB(Context context, String name) {
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, color TEXT, date TEXT, imageUri TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Stores the event as a new row; its id is given by the table.
     */
    public void SaveResultToDB(FutureDataModel futureDataModel) {
        ContentValues values = new ContentValues();
        values.put("title", futureDataModel.getTitle());
        values.put("color", futureDataModel.getColor());
        values.put("date", futureDataModel.getDate());
        values.put("imageUri", futureDataModel.getImageUri());
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.insert(TABLE, null, values);
        }
    }

    /**
     * Every row, in the order they were saved.
     */
    public ArrayList<FutureDataModel> getAllData() {
        ArrayList<FutureDataModel> list = new ArrayList<>();
        try (SQLiteDatabase db = getReadableDatabase();
             Cursor cursor = db.query(TABLE, null, null, null, null, null, "id")) {
            while (cursor.moveToNext()) {
                FutureDataModel futureDataModel = new FutureDataModel();
                futureDataModel.setId(cursor.getInt(cursor.getColumnIndexOrThrow("id")));
                futureDataModel.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                futureDataModel.setColor(cursor.getString(cursor.getColumnIndexOrThrow("color")));
                futureDataModel.setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
                futureDataModel.setImageUri(cursor.getString(cursor.getColumnIndexOrThrow("imageUri")));
                list.add(futureDataModel);
            }
        }
        return list;
    }

    public void deleteValue(String id) {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, "id = ?", new String[]{id});
        }
    }
}
