package app.crashlog;

import android.text.TextUtils;
import android.util.Pair;

import app.container.ContainerMessage;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class CrashReportUtils {
    public static Object[] buildErrorParams(Throwable th, ContainerMessage containerMessage) {
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new Pair("exception_name", th.getClass().getSimpleName()));
        arrayList.add(new Pair("description", th.getMessage()));
        StringWriter stringWriter = new StringWriter();
        th.printStackTrace(new PrintWriter(stringWriter));
        String obj = stringWriter.getBuffer().toString();
        if (!TextUtils.isEmpty(obj)) {
            arrayList.add(new Pair("stack_trace", obj));
        }
        if (containerMessage != null) {
            arrayList.add(new Pair("error_code", containerMessage.getErrorCode()));
        }
        Object[] objArr = new Object[(arrayList.size() * 2)];
        int i = 1;
        int i2 = 0;
        for (int i3 = 0; i3 < arrayList.size(); i3++) {
            Pair pair = (Pair) arrayList.get(i3);
            objArr[i2] = pair.first;
            objArr[i] = pair.second;
            i2 += 2;
            i += 2;
        }
        return objArr;
    }
}
