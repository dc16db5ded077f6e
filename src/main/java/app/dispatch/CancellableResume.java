package app.dispatch;

import app.async.Resumable;
import app.base.Outcome;
import app.base.UnitValue;
import functions.Function1;
import java.util.concurrent.RejectedExecutionException;

public final class CancellableResume {

    // Bit 2 of mask selects the default (null) onCancellation
    public static void resumeDefault(Resumable resumable, Outcome outcome, Function1 onCancellation, int mask, Object marker) {
        resume(resumable, outcome, (mask & 2) != 0 ? null : onCancellation);
    }

    /** Resumes; when the dispatcher rejects it, onCancellation gets the cause, which is rethrown. */
    public static <T> void resume(Resumable<? super T> resumable, Outcome outcome, Function1<? super Throwable, UnitValue> onCancellation) {
        try {
            resumable.resumeWith(outcome);
        } catch (RejectedExecutionException e) {
            if (onCancellation != null) {
                onCancellation.invoke(e);
            }
            throw e;
        }
    }
}
