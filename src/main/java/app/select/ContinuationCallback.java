/*
 * Contract to attempt or force resumption with a value, and to report the ExecutionContext it
 * belongs to.
 */
package app.select;

import execution.ExecutionContext;

public interface ContinuationCallback<R> {
    boolean tryResume(Object value, Object idempotent);
    void resume(Object token);
    ExecutionContext getContext();
}
