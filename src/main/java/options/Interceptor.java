package options;

/**
 * Hook a request passes through.
 */
public interface Interceptor {
}
