/*
 * Starts its own handler thread named after TAG. On message 1 it uploads every event stored in the
 * cache table through the store's uploader. The constructor starts the thread, so each instance
 * owns one live looper thread.
 */
package app.dispatch;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import app.cache.CacheStore;
import app.metrics.MetricsReporter;

import java.util.Map;

/**
 * Sends the events a former run left in the cache, on its own thread, when told (message 1).
 */
public class EventDispatcher {
    public static final String TAG = "EventDispatcher";
    public boolean started;
    public Context context;
    public final Handler handler;

    public EventDispatcher(MetricsReporter reporter, CacheStore store) {
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        handler = new Handler(thread.getLooper(), message -> {
            // Nothing is sent while the store has no uploader, and other messages are simply
            // consumed.
            if (message.what == 1 && store.uploader != null) {
                for (Map.Entry<Long, String> event : store.dao.queryAll().entrySet()) {
                    // Each event goes up under its stored id, in the order queryAll returns them.
                    store.uploader.upload(event.getKey(), event.getValue());
                }
            }
            return true;
        });
    }
}
