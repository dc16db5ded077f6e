/*
 * Holds the helpers both loggers call. logToSystem logs the exception and assertError calls
 * Assert.fail with its message, each only when its facility reports itself enabled. dispatchError
 * calls the given logger's logError and discards templateId.
 */
package logging;

import androidx.annotation.NonNull;

import com.yandex.div.json.ParsingErrorLogger;

public final class ParsingErrors {

    static {
        ParsingErrorLogger logger = ParsingErrorLogger.LOG;
    }

    public static void logToSystem(Exception e) {
        if (com.yandex.div.internal.Log.isEnabled()) {
            com.yandex.div.internal.Log.e("ParsingErrorLogger", "An error occurred during parsing process", e);
        }
    }

    public static void assertError(Exception e) {
        if (com.yandex.div.internal.Assert.isEnabled()) {
            com.yandex.div.internal.Assert.fail(e.getMessage(), e);
        }
    }

    public static void dispatchError(ParsingErrorLogger logger, @NonNull Exception e, @NonNull String templateId) {
        logger.logError(e);
    }
}
