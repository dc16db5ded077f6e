/*
 * Routes plain errors to ParsingErrors.logToSystem. Template errors drop their templateId and
 * reach the same path through logError.
 */
package logging;

import com.yandex.div.json.ParsingErrorLogger;

public final class LogErrorLogger implements ParsingErrorLogger {

    @Override

    public final void logError(Exception e) {

        ParsingErrors.logToSystem(e);
    }

    @Override
    public void logTemplateError(Exception e, String templateId) {

        ParsingErrors.dispatchError(this, e, templateId);
    }
}
