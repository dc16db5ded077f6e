/*
 * Attaches a suppressed exception but skips self-suppression, which Throwable.addSuppressed
 * rejects with IllegalArgumentException.
 */
package exceptions;

public final class ThrowableUtils {
    public static void addSuppressed(Throwable error, Throwable suppressed) {
        if (error != suppressed) {
            error.addSuppressed(suppressed);
        }
    }
}
