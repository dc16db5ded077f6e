/*
 * Stores one event payload through the store's DAO and counts it as pending, then hands the new
 * row id to the uploader if one is attached.
 */
package dispatch;

import app.cache.CacheStore;

/**
 * Caches one event, then hands it to the uploader.
 */
public class SendEventTask implements Runnable {
    public final CacheStore store;
    public final String payload;

    public SendEventTask(CacheStore store, String payload) {
        this.store = store;
        this.payload = payload;
    }

    @Override
    public void run() {
        long id = store.dao.insert(payload);
        store.pendingCount.incrementAndGet();
        // Without an uploader, the event stays cached and still counts as pending.
        if (store.uploader != null) {
            store.uploader.upload(id, payload);
        }
    }
}
