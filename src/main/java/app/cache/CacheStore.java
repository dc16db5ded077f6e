package app.cache;

import app.storage.CacheDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import telemetry.upload.ReportUploader;

/**
 * The metrics events waiting to be sent: their table, their count, the thread that stores them and
 * the uploader that sends them.
 */
public class CacheStore {
    public final CacheDao dao = new CacheDao();
    public AtomicInteger pendingCount;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ReportUploader uploader;
}
