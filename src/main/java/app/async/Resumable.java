package app.async;

import app.base.Outcome;
import execution.ExecutionContext;

/**
 * A continuation: takes the outcome of the work it waited for, in its context.
 */
public interface Resumable<T> {
    ExecutionContext getContext();

    void resumeWith(Outcome outcome);
}
