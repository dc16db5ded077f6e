/*
 * Writes a 4-byte int, a 2-byte short, 0xbeef as the hex text "beef" and a newline-framed line to
 * a temp file. It then reads them back in the same order: 4 + 2 + 4 + 14 = 24 bytes.
 */
package examples;

import app.io.BufferedSink;
import app.io.BufferedSource;
import app.io.SinkSourceKt;
import java.io.File;
import java.io.FileInputStream;
import org.junit.Test;

/** Writes typed values to a file through a buffered sink and reads them back. */
public class ByteStreamsExample {
    @Test
    public void run() throws Exception {
        File file = File.createTempFile("bytes", ".bin");
        file.deleteOnExit();
        try (BufferedSink sink = SinkSourceKt.bufferSink(SinkSourceKt.sinkFile(file))) {
            sink.writeInt(2024).writeShort(7).writeHexadecimalUnsignedLong(0xbeefL).writeUtf8("\nhello, bytes\n");
        }
        System.out.println("wrote " + file.length() + " bytes to " + file.getName());
        try (BufferedSource source = SinkSourceKt.bufferSource(SinkSourceKt.sourceStream(new FileInputStream(file)))) {
            System.out.println("int " + source.readInt() + ", short " + source.readShort()
                    + ", hex " + Long.toHexString(source.readHexadecimalUnsignedLong()));
            // The hex read leaves the newline after "beef" unread, so it is skipped. Otherwise the
            // strict line read would return an empty line.
            source.skip(1);
            // The strict read takes the trailing newline too, so the source is then exhausted.
            System.out.println("line \"" + source.readUtf8LineStrict() + "\", exhausted " + source.exhausted());
        }
    }
}
