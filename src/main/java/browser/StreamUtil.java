package browser;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

public class StreamUtil {
    public static String readStream(InputStream inputstream) throws IOException {
        StringBuilder ret = new StringBuilder();
        int read = 0;
        byte[] bytes = new byte[4096];

        // read starts at 0, so the first pass appends nothing. Bytes are decoded with the default
        // charset.
        while (read != -1) {
            ret.append(new String(bytes, 0, read));
            read = inputstream.read(bytes);
        }
        inputstream.close();

        return ret.toString();
    }

    static {
        Pattern.compile("((\\d{1,2})|(100))%");
        Pattern.compile("\\d{2}:\\d{2}:\\d{2}(.\\d{3})?");
    }
}
