/*
 * Routes plain errors to ParsingErrors.assertError. Template errors drop their templateId and pass
 * back through this logger's logError, so both kinds are handled alike.
 */
package logging;

import com.yandex.div.json.ParsingErrorLogger;

/**
 * Reports parsing errors through Assert.fail.
 */
public final class AssertErrorLogger implements ParsingErrorLogger {
    public AssertErrorLogger() {
    }

    @Override public final void logError(Exception e) {
        ParsingErrors.assertError(e);
    }

    @Override
    public void logTemplateError(Exception e, String templateId) {
        ParsingErrors.dispatchError(this, e, templateId);
    }
}
