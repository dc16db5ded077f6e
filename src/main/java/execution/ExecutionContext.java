package execution;

/**
 * The context a continuation runs in.
 */
public interface ExecutionContext {
}
