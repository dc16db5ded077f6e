/*
 * Holds a Handler bound to the main looper and posts runnables to it; loading the class also
 * starts a named HandlerThread.
 */
package app.support;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import app.cipher.CipherHub;

public class MainThread {

    public static final Handler mainHandler;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
        HandlerThread handlerThread = new HandlerThread(CipherHub.cipher.decode(new byte[]{}, new byte[]{}));
        handlerThread.start();
        new Handler(handlerThread.getLooper());
    }

    /**
     * The runnable runs later on the main thread, even when this is called from the main thread.
     */
    public static void postToMainThread(Runnable runnable) {
        if (mainHandler != null) {
            mainHandler.post(runnable);
        }
    }
}
