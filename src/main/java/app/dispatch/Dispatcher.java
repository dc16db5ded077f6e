package app.dispatch;

import execution.ExecutionContext;
import java.util.concurrent.Executor;

/**
 * A context whose resumes run through execute; one that throws RejectedExecutionException cancels
 * the resume.
 */
public interface Dispatcher extends ExecutionContext, Executor {
}
