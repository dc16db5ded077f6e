package output;

/**
 * Filter a request's output passes through.
 */
public interface Filter {
}
