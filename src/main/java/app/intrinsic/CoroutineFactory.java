/*
 * Builds continuations by hand. intercept sends a resumable's resumes through its context's
 * Dispatcher, so they run on that executor. createCoroutine returns a continuation whose first
 * resume runs the block with itself as the continuation. A result or failure then goes straight to
 * completion, unless the block returns the suspended marker; in that case the block's later resume
 * reaches completion.
 */
package app.intrinsic;

import app.async.Resumable;
import app.base.FailureFactory;
import app.base.Outcome;
import app.coroutines2.CoroutineState;
import app.dispatch.Dispatcher;
import execution.ExecutionContext;
import functions.Function1;
import functions.Function2;

public final class CoroutineFactory {

    /** The resumable whose resumes run through its context's dispatcher, if it has one. */
    public static <T> Resumable<T> intercept(Resumable<T> resumable) {
        if (!(resumable.getContext() instanceof Dispatcher)) {
            // Contexts that are not dispatchers resume directly on the caller's thread.
            return resumable;
        }
        Dispatcher dispatcher = (Dispatcher) resumable.getContext();
        return new Resumable<T>() {
            public ExecutionContext getContext() {
                return dispatcher;
            }

            public void resumeWith(Outcome outcome) {
                // A dispatcher that rejects the task throws RejectedExecutionException from here,
                // which CancellableResume treats as cancellation.
                dispatcher.execute(() -> resumable.resumeWith(outcome));
            }
        };
    }

    /**
     * The first resume runs block with the coroutine as its continuation; its result, or a later
     * resume when it suspended, goes to completion.
     */
    public static <T> Resumable createCoroutine(Function1<? super Resumable<? super T>, ?> block, Resumable<? super T> completion) {
        return new Resumable<T>() {
            private boolean started;

            public ExecutionContext getContext() {
                return completion.getContext();
            }

            public void resumeWith(Outcome outcome) {
                if (started) {
                    // Every resume after the first goes to completion, because it carries the
                    // suspended block's result.
                    completion.resumeWith(outcome);
                    return;
                }
                // The flag is set before the block runs, so a resume made from inside the block
                // goes to completion.
                started = true;
                Object result;
                try {
                    result = block.invoke(this);
                } catch (Throwable e) {
                    // A throwing block completes as a failed Outcome rather than escaping the
                    // resume.
                    result = FailureFactory.create(e);
                }
                if (result != CoroutineState.COROUTINE_SUSPENDED) {
                    completion.resumeWith(Outcome.wrap(result));
                }
            }
        };
    }

    public static <R, T> Resumable createCoroutineWithReceiver(Function2<? super R, ? super Resumable<? super T>, ?> block, R receiver, Resumable<? super T> completion) {
        // The receiver is bound in a lambda, so the block becomes the one-argument form that
        // createCoroutine runs.
        return createCoroutine((Resumable<? super T> c) -> block.invoke(receiver, c), completion);
    }
}
