package types;

/**
 * Base of the functions.FunctionN interfaces: a function that returns R.
 */
public interface Function<R> {
}
