/*
 * Runs on an executor after a cached record has been sent with a 2xx reply or found to be
 * unparsable JSON, and removes that record's file from the store's cache folder. A missing file is
 * skipped, and any throwable is only printed.
 */
package app.report;

import java.io.File;

/**
 * 上传成功后删除本地缓存文件
 */
public class FileDeleter implements Runnable {

    public final PendingRequestStore manager;
    public final PendingRequestStore.PendingEntry entry;

    public FileDeleter(PendingRequestStore manager, PendingRequestStore.PendingEntry entry) {
        this.manager = manager;
        this.entry = entry;
    }

    @Override
    public void run() {
        try {
            File itemFile = new File(manager.cacheDir, entry.fileName);
            if (itemFile.exists()) {
                itemFile.delete();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }
}
