/*
 * Keeps failed report requests as files in a folder under the app's private files directory and
 * sends them again later. saveRecord writes a JSON string on a cached thread pool. scheduleRetry
 * is called by the response callbacks after a 2xx reply and starts a one-shot scheduler that runs
 * RetryTask a second later. RetryTask reads every matching file through loadRecords, sends each as
 * a GET or POST chosen by fields inside its JSON, and hands sent or unparsable records to
 * FileDeleter. The running flag, lastRunTime and the scheduler field together stop retry passes
 * from overlapping or repeating within fifteen seconds.
 */
package app.report;

import android.content.Context;
import android.text.TextUtils;

import app.cipher.CipherHub;
import app.net.HttpClient;
import app.support.FileUtils;
import app.support.SystemUtils;

import com.tornerel.tax.log.LogUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待上传数据的本地存储与重试
 * 将上传失败的数据保存到本地，后续由重试逻辑补发
 */
public class PendingRequestStore {

    /**
     * Name of the cache folder inside the files directory. getCacheDirPath reads it, so it must be
     * assigned before cacheDir is built in the constructor.
     */
    public final String cacheDirName;
    /**
     * Prefix placed at the start of the name of each record file by buildFileName.
     */
    public final String keyPrefix;
    public Context context;
    public File cacheDir;
    public ScheduledExecutorService scheduler;
    public ExecutorService executor;
    /**
     * The one shared store that getInstance hands out. It is volatile so that the double-checked
     * lock in getInstance sees a fully built object.
     */
    public static volatile PendingRequestStore instance;
    /**
     * True while a RetryTask pass is working through records. scheduleRetry starts nothing during
     * that time.
     */
    public boolean running;
    /**
     * Start time, in milliseconds, of the last retry pass. scheduleRetry uses it to enforce the
     * 15-second gap.
     */
    public long lastRunTime;

    public PendingRequestStore(Context context) {
        CipherHub.decode(new byte[]{}, new byte[]{});
        cacheDirName = CipherHub.decode(new byte[]{}, new byte[]{});
        keyPrefix = CipherHub.decode(new byte[]{}, new byte[]{});
        this.context = context;
        // Both cacheDirName and context are assigned above this line because getCacheDirPath reads
        // both of them.
        this.cacheDir = new File(getCacheDirPath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // Cached pool shared by the saveRecord writes and the FileDeleter jobs; idle threads are
        // reused.
        executor = Executors.newCachedThreadPool();
    }

    /**
     * Creates the store lazily. Only the context passed on the first call is kept; the contexts
     * passed by later callers are ignored.
     */
    public static PendingRequestStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PendingRequestStore.class) {
                if (instance == null) {
                    instance = new PendingRequestStore(context);
                }
            }
        }
        return instance;
    }

    public final String getCacheDirPath() {
        // The path is the absolute files directory, then the platform separator, then
        // cacheDirName.
        return context.getFilesDir().getAbsolutePath() + File.separator + cacheDirName;
    }

    /**
     * Synchronized, so two callbacks arriving together cannot both create a scheduler. It returns
     * early if a pass is running, if the last pass started less than 15,000 ms ago (last pass at
     * t: a call at t+10 s returns, a call at t+16 s goes on), or if a scheduler is already
     * pending.
     */
    public synchronized void scheduleRetry() {
        if (running) return;
        if (System.currentTimeMillis() - lastRunTime < 15 * 1000) return;
        if (scheduler != null) return;

        // A new scheduler is made for each pass. RetryTask shuts it down and clears the field, and
        // that is what lets a later call pass the third check.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        scheduler.schedule(new RetryTask(context), 1, TimeUnit.SECONDS);
    }

    /**
     * 保存待上传数据到本地
     *
     * @param content JSON 格式的数据内容
     */
    public void saveRecord(final String content) {
        // Null or empty content writes nothing.
        if (TextUtils.isEmpty(content)) return;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The name is built from the content's hash and the current time, so the same
                    // content saved at two different milliseconds gives two separate files.
                    final String fileName = buildFileName(PendingRequestStore.this, content);
                    LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{-89, -96}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + fileName);
                    // The write runs on the executor thread, not on the thread of the caller.
                    FileUtils.writeStringToFile(content, cacheDir, fileName, false);
                } catch (Exception | Error e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The name is keyPrefix, then content.hashCode(), which can be negative and then prints with a
     * minus sign, then a decoded separator, then the current millis. For example, a hash of -42
     * gives the prefix, "-42", the separator and the time.
     */
    public static String buildFileName(PendingRequestStore that, String content) {
        return that.keyPrefix +
                content.hashCode() +
                CipherHub.cipher.decodeToString(new byte[]{28}, new byte[]{67, 88}) +
                System.currentTimeMillis();
    }

    /**
     * 重试任务：加载所有待上传记录并逐一重新上报
     */
    public class RetryTask implements Runnable {

        /**
         * Held weakly, so a pending task does not keep the Context alive. If the Context has been
         * collected, the run only clears the scheduler.
         */
        public WeakReference<Context> contextRef;

        public RetryTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void run() {
            // Cleared first, so that every way out of this run lets a later retry schedule again.
            scheduler.shutdown();
            scheduler = null;
            if (!running) {
                // Set before the network and record checks, so a pass that stops early still makes
                // scheduleRetry wait 15 seconds.
                lastRunTime = System.currentTimeMillis();
                if (contextRef != null) {
                    final Context context = contextRef.get();
                    if (context != null) {
                        // Stays true until the finally block, and the early returns also pass
                        // through that block.
                        running = true;
                        try {
                            // With no network nothing is sent, and every file stays for a later
                            // pass.
                            if (!SystemUtils.isNetworkConnected(context)) {
                                LogUtil.iv(CipherHub.decode(new byte[]{}, new byte[]{}), CipherHub.decode(new byte[]{}, new byte[]{}));
                                return;
                            }
                            List<PendingEntry> list = getInstance(context).loadRecords();
                            if (list.isEmpty()) {
                                LogUtil.iv(CipherHub.decode(new byte[]{}, new byte[]{}), CipherHub.decode(new byte[]{}, new byte[]{}));
                                return;
                            }
                            for (final PendingEntry entry : list) {
                                // Entries with no content or no file name are skipped, and their
                                // files are left where they are.
                                if (entry == null ||
                                        TextUtils.isEmpty(entry.content) ||
                                        TextUtils.isEmpty(entry.fileName)) {
                                    continue;
                                }
                                LogUtil.iv(CipherHub.decode(new byte[]{}, new byte[]{}), entry.content + CipherHub.decode(new byte[]{}, new byte[]{}) + entry.fileName);
                                JSONObject jsonObject;
                                try {
                                    jsonObject = new JSONObject(entry.content);
                                } catch (JSONException e) {
                                    // A record that can never be sent is removed, and the others still go.
                                    getInstance(context).executor.execute(new FileDeleter(getInstance(context), entry));
                                    continue;
                                }
                                // The target URL and the method are read from fields of the record
                                // itself. Both fields are then removed, so the POST body carries
                                // only the remaining fields.
                                String url = jsonObject.optString(CipherHub.decode(new byte[]{}, new byte[]{}));
                                String method = jsonObject.optString(CipherHub.decode(new byte[]{}, new byte[]{}));
                                jsonObject.remove(CipherHub.decode(new byte[]{}, new byte[]{}));
                                jsonObject.remove(CipherHub.decode(new byte[]{}, new byte[]{}));
                                // The method is compared with two decoded names. A record that
                                // matches neither is neither sent nor deleted, so it is read again
                                // on every later pass.
                                if (CipherHub.decode(new byte[]{}, new byte[]{}).equals(method)) {
                                    HttpClient.get(url, 2, null, new HttpClient.ResponseListener() {
                                        @Override
                                        public void onResult(int code, String message, String response) {
                                            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + entry.content);
                                            // Only a code from 200 to 299 deletes the file. For
                                            // example, 204 deletes it, while 500 keeps it for the
                                            // next pass.
                                            if (code >= 200 && code < 300) {
                                                getInstance(context).executor.execute(new FileDeleter(PendingRequestStore.getInstance(context), entry));
                                            }
                                        }
                                    });
                                } else if (CipherHub.decode(new byte[]{}, new byte[]{}).equals(method)) {
                                    // The body is the record's JSON after the URL and method
                                    // fields have been removed.
                                    HttpClient.post(url, 2, null, jsonObject.toString(), new HttpClient.ResponseListener() {
                                        @Override
                                        public void onResult(int code, String message, String response) {
                                            LogUtil.iv(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}), CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + code + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + message + CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}) + entry.content);
                                            if (code >= 200 && code < 300) {
                                                getInstance(context).executor.execute(new FileDeleter(PendingRequestStore.getInstance(context), entry));
                                            }
                                        }
                                    });
                                }
                            }
                        } catch (Exception | Error e) {
                            e.printStackTrace();
                        } finally {
                            // Cleared on every exit from the try block, including the early
                            // returns and any thrown error.
                            running = false;
                        }
                    }
                }
            }
        }
    }

    // 读取所有待上传文件
    public List<PendingEntry> loadRecords() {
        // Keeps only the entries whose names start with a decoded prefix.
        File[] files = cacheDir.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.startsWith(CipherHub.cipher.decodeToString(new byte[]{}, new byte[]{}));
            }
        });
        List<PendingEntry> list = new ArrayList<>();
        for (File f : files) {
            String content = FileUtils.readFileToString(f);
            // Files that read as empty are left out of the list but are not deleted.
            if (!TextUtils.isEmpty(content)) {
                PendingEntry entry = new PendingEntry();
                entry.fileName = f.getName();
                entry.content = content;
                list.add(entry);
            }
        }
        return list;
    }

    /**
     * One cached record: fileName is what FileDeleter removes, and content is the JSON text that
     * is sent again.
     */
    public static class PendingEntry {
        public String fileName;
        public String content;
    }
}
