/*
 * Reads a whole input stream into a string in the given charset.
 */
package app.device;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public final class StreamUtils {
    /** Reads the stream to its end and closes it. */
    public static String readStream(InputStream in, Charset charset) throws IOException {
        // Try-with-resources closes the stream even when a read fails.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int read; (read = stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            // Bytes are decoded only after everything is read, so multibyte characters split
            // across 4096-byte reads stay whole.
            return out.toString(charset.name());
        }
    }
}
