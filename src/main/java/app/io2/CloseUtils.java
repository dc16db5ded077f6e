/*
 * Closes a resource while keeping an earlier failure as the primary one: a close error is attached
 * as suppressed to the given error, or thrown as is when there was none.
 */
package app.io2;

import java.io.Closeable;

import exceptions.ThrowableUtils;

public final class CloseUtils {
    public static final void closeWithSuppressed(Closeable closeable, Throwable error) {
        try {
            if (closeable != null) {
                // With no prior error, a failing close() reaches the caller unchanged.
                if (error == null) {
                    closeable.close();
                    return;
                }
                try {
                    closeable.close();
                } catch (Throwable closeError) {
                    ThrowableUtils.addSuppressed(error, closeError);
                }
            }
        } catch (Throwable thrown) {
            // Anything thrown here, including a checked IOException, leaves unwrapped and
            // undeclared.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception from close() without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
