/*
 * ServiceConnection that hands the connected binder to a waiting thread through a one-slot
 * blocking queue. onServiceConnected puts the binder in, and waitForBinder takes it out, returning
 * null if none arrives in time.
 */
package app.identity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ServiceWaiter implements ServiceConnection {
    public boolean taken = false;
    /**
     * Capacity 1: a second connect callback blocks in put until the first binder has been taken.
     */
    public final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);

    // Waits up to 11 seconds for the connected binder; may only be called once.
    public IBinder waitForBinder() throws InterruptedException {
        if (taken) {
            throw new IllegalStateException();
        }
        taken = true;
          return binders.poll(11L, TimeUnit.SECONDS);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder out) {
        try {
            // If the thread is interrupted while waiting in put, the binder is dropped and the
            // waiter gets null after its timeout.
            binders.put(out);
        } catch (InterruptedException ex) {
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
