package browser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtil {
    public static String readStream(InputStream inputstream) throws IOException {
        ByteArrayOutputStream ret = new ByteArrayOutputStream();
        int read = 0;
        byte[] bytes = new byte[4096];

        // read starts at 0, so the first pass appends nothing. All bytes are decoded at once with
        // the default charset.
        try {
            while (read != -1) {
                ret.write(bytes, 0, read);
                read = inputstream.read(bytes);
            }
        } finally {
            inputstream.close();
        }

        return ret.toString();
    }
}
