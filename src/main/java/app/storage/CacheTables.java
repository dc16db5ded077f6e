/*
 * Names the cache table and its id and payload columns, shared by CacheDbHelper and CacheDao.
 */
package app.storage;

public final class CacheTables {
    public static final String ID = "_id";
    public static final String PAYLOAD = "payload";

    public static String name() {
        return "events";
    }
}
