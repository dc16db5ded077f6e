/*
 * Flattens a throwable and an optional container message into an alternating key/value array. Keys
 * are exception_name, description, stack_trace when non-empty, and error_code when a message is
 * given.
 */
package app.crashlog;

import android.text.TextUtils;
import android.util.Pair;

import app.container.ContainerMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class CrashReportUtils {
    public static Object[] buildErrorParams(Throwable throwable, ContainerMessage containerMessage) {
        ArrayList<Pair<String, Object>> params = new ArrayList<>(3);
        params.add(new Pair<>("exception_name", throwable.getClass().getSimpleName()));
        // getMessage may return null, and that null is stored as the value.
        params.add(new Pair<>("description", throwable.getMessage()));
        StringWriter stringWriter = new StringWriter();
        throwable.printStackTrace(new PrintWriter(stringWriter));
        String stackTrace = stringWriter.getBuffer().toString();
        if (!TextUtils.isEmpty(stackTrace)) {
            params.add(new Pair<>("stack_trace", stackTrace));
        }
        if (containerMessage != null) {
            params.add(new Pair<>("error_code", containerMessage.getErrorCode()));
        }
        // Example: three pairs give a six-slot array, with keys at indices 0, 2 and 4 and each
        // value in the odd slot right after its key.
        Object[] keysAndValues = new Object[(params.size() * 2)];
        int valueIndex = 1;
        int keyIndex = 0;
        for (int index = 0; index < params.size(); index++) {
            Pair<String, Object> pair = params.get(index);
            keysAndValues[keyIndex] = pair.first;
            keysAndValues[valueIndex] = pair.second;
            keyIndex += 2;
            valueIndex += 2;
        }
        return keysAndValues;
    }
}
