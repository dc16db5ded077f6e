/*
 * Opens the cache database at schema version 1 and creates its single table on first use, with the
 * names taken from CacheTables.
 */
package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CacheDbHelper extends SQLiteOpenHelper {
    public CacheDbHelper(Context context, String name) {
        super(context, name, null, 1);
    }

    public static String databaseName() {
        return "metrics_cache.db";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT never reuses a deleted row's id, so ordering by id in CacheDao stays the
        // order of insertion.
        db.execSQL("CREATE TABLE " + CacheTables.name() + " (" + CacheTables.ID
                + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CacheTables.PAYLOAD + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
