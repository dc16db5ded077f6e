// Stand-in for DivKit's ParsingErrorLogger (com.yandex.div, not served): the members the project calls.
package com.yandex.div.json;

import logging.LogErrorLogger;

public interface ParsingErrorLogger {
    ParsingErrorLogger LOG = new LogErrorLogger();

    void logError(Exception e);

    void logTemplateError(Exception e, String templateId);
}
