/*
 * Lazily creates one process-wide set of threads. It holds a cached thread pool for background
 * tasks, a Handler on the main looper, and six started HandlerThreads. Only the first
 * HandlerThread has a stored Handler for posting work. getInstance is synchronized, so concurrent
 * first calls build only one instance.
 */
package browser;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    public ExecutorService backgroundExecutor;

    public HandlerThread workerThread;

    public static ThreadManager instance;

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public ThreadManager() {
        backgroundExecutor = Executors.newCachedThreadPool();
        // Work posted here runs on the UI thread.
        mainHandler = new Handler(Looper.getMainLooper());
        // The name is a fixed prefix plus the current time in milliseconds.
        workerThread = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        workerThread.start();
        // getLooper waits until the started thread has prepared its looper, so start must be
        // called first.
        workerHandler = new Handler(workerThread.getLooper());
        workerThread2 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        workerThread2.start();
        new Handler(workerThread2.getLooper());
        workerThread3 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        workerThread3.start();
        new Handler(workerThread3.getLooper());
        workerThread4 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        workerThread4.start();
        new Handler(workerThread4.getLooper());
        workerThread5 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        workerThread5.start();
        new Handler(workerThread5.getLooper());
        workerThread6 = new HandlerThread("tp-thread-" + System.currentTimeMillis());
        workerThread6.start();
        new Handler(workerThread6.getLooper());


    }

    public Handler mainHandler;
    /**
     * Work posted here runs on workerThread, one task at a time, in the order it was posted.
     */
    public Handler workerHandler;

    public HandlerThread workerThread2;

    public HandlerThread workerThread3;

    public HandlerThread workerThread4;
    public HandlerThread workerThread5;
    public HandlerThread workerThread6;
}
