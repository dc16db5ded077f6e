package app.adid;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Class used to get the {@link IBinder} from a {@link ServiceConnection}.
 */
public final class ServiceBinderWaiter implements ServiceConnection {

    /** Controls if this instance has already been used. */
    public boolean connected = false;

    /** The queue of returned binders. */
    public final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

    /**
     * Takes the binder, waiting until the service is connected.
     *
     * @throws InterruptedException when the binder is waiting and the thread is interrupted.
     * @throws IllegalStateException if this method is called twice because the connection
     *         can only be used once.
     */
    public IBinder takeBinder() throws InterruptedException {
        if (connected) {
            throw new IllegalStateException();
        }
        connected = true;
        return binderQueue.take();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder binder) {
        try {
            binderQueue.put(binder);
        } catch (InterruptedException exception) {
            // interrupted while queuing; the binder is dropped
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
    }
}
