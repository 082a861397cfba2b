package com.calritia.countdownclock.SQLite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Events whose date has passed, moved here from FutureDB by HomeFragment. Saving gives each one a
 * new id of this database.
 */
public class HistoryDB extends FutureDB {

    public HistoryDB(Context context) {
        super(context, "HistoryDB");
    }

    public void deleteNote(String id) {
        deleteValue(id);
    }

    public void clearDatabase() {
        try (SQLiteDatabase db = getWritableDatabase()) {
            db.delete(TABLE, null, null);
        }
    }
}
