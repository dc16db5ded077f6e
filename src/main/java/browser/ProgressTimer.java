/*
 * Holds a listener, accumulated and start times, and a run state that starts as PAUSED and is
 * volatile, so other threads see its changes at once.
 */
package browser;

import androidx.annotation.VisibleForTesting;

public class ProgressTimer {
    public long accumulatedTime;
    public long startTime;

    public final Listener listener;

    public volatile State state;

    @VisibleForTesting
    public ProgressTimer(Listener listener) {
        this.listener = listener;
        this.state = State.PAUSED;
    }

    public interface Listener {
    }

    public enum State {
        STARTED, PAUSED
    }

    public static class EmptyListener implements Listener {

    }

}
