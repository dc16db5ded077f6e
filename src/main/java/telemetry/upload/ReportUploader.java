/*
 * Sends cached event payloads as UTF-8 to the reporter's endpoint and removes each one from the
 * cache once its send succeeds. The constructor registers this object as the store's uploader,
 * which is how SendEventTask reaches upload.
 */
package telemetry.upload;

import android.util.Log;

import app.cache.CacheStore;
import app.metrics.MetricsReporter;
import app.network.HttpClient;

import java.nio.charset.StandardCharsets;

/**
 * Posts cached events to the reporter's endpoint; a sent event leaves the cache, a failed one stays.
 */
public class ReportUploader {
    public final MetricsReporter reporter;
    public final CacheStore store;

    public ReportUploader(MetricsReporter reporter, CacheStore store) {
        this.reporter = reporter;
        this.store = store;
        store.uploader = this;
    }

    public void upload(long id, String payload) {
        // The row id travels inside the ResultHandler, so the result can later delete the matching
        // cached row.
        HttpClient.send(reporter.endpoint, null, payload.getBytes(StandardCharsets.UTF_8), 10,
                new UploadCallback(new ResultHandler(id), this));
    }

    public static void log(ReportUploader reporter, String text) {
        Log.d(MetricsReporter.TAG, text);
    }

    public class ResultHandler {
        public final long id;

        public ResultHandler(long id) {
            this.id = id;
        }

        public void onResult(boolean sent) {
            // On failure, the row and the pending count are left as they are, so the event stays
            // cached.
            if (sent) {
                store.dao.delete(id);
                store.pendingCount.decrementAndGet();
            }
        }
    }
}
