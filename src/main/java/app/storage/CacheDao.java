/*
 * Stores, lists and removes cached events as text rows of one SQLite table, through a
 * CacheDbHelper. The dbHelper and tableName fields must be set before any call. Rows are inserted
 * one at a time, read all together in id order, and deleted by their id.
 */
package app.storage;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.LinkedHashMap;
import java.util.Map;

public class CacheDao {
    public CacheDbHelper dbHelper;
    public String tableName;

    public long insert(String payload) {
        ContentValues values = new ContentValues();
        values.put(CacheTables.PAYLOAD, payload);
        // Returns the new row id, or -1 when SQLite rejects the insert.
        return dbHelper.getWritableDatabase().insert(tableName, null, values);
    }

    /** The cached events, oldest first, by id. */
    public Map<Long, String> queryAll() {
        // A LinkedHashMap keeps the cursor's ascending-id order for the caller.
        Map<Long, String> events = new LinkedHashMap<>();
        try (Cursor cursor = dbHelper.getReadableDatabase().query(tableName,
                new String[]{CacheTables.ID, CacheTables.PAYLOAD}, null, null, null, null, CacheTables.ID)) {
            while (cursor.moveToNext()) {
                events.put(cursor.getLong(0), cursor.getString(1));
            }
        }
        return events;
    }

    public void delete(long id) {
        dbHelper.getWritableDatabase().delete(tableName, CacheTables.ID + " = ?", new String[]{String.valueOf(id)});
    }
}
