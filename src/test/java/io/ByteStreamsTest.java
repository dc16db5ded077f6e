/*
 * Tests the buffered sinks and sources that SinkSourceKt builds over streams, files and sockets.
 * Bytes written to a BufferedSink reach the underlying stream only on flush or close. A
 * BufferedSource reads from an input stream, which the source helper builds over a byte array. The
 * write helper writes text through a given sink, closes it and returns the file's whole contents,
 * which lets the file cases compare truncating with appending.
 */
package io;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.io.BufferedSink;
import app.io.BufferedSource;
import app.io.ByteString;
import app.io.Sink;
import app.io.SinkSourceKt;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ByteStreamsTest {
    /**
     * Wraps the bytes as an input stream, adapts it to a source and buffers it, giving each test a
     * fresh reader with nothing consumed yet.
     */
    private static BufferedSource source(byte[] bytes) {
        return SinkSourceKt.bufferSource(SinkSourceKt.sourceStream(new ByteArrayInputStream(bytes)));
    }

    private static String write(Sink sink, String text, File file) throws IOException {
        // try-with-resources closes the sink before the file is read, so the buffered text is
        // already on disk when readString runs.
        try (BufferedSink out = SinkSourceKt.bufferSink(sink)) {
            out.writeUtf8(text);
        }
        return Files.readString(file.toPath());
    }

    @Test
    public void bufferedSinkAndSourceRoundTrip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink sink = SinkSourceKt.bufferSink(SinkSourceKt.sinkStream(out));
        // Writes 1 and 2, then one byte from offset 1 of {9, 3, 9}, which is 3, then 4, so the
        // data starts 1 2 3 4. These are followed by the int, the short, 0xcafe as hexadecimal
        // digits, and " hé" with a newline.
        sink.write(new byte[] {1, 2}).write(new byte[] {9, 3, 9}, 1, 1).write(ByteString.of((byte) 4))
                .writeInt(0x05060708).writeShort(0x090a).writeHexadecimalUnsignedLong(0xcafeL).writeUtf8(" hé\n");
        sink.writeAll(SinkSourceKt.sourceStream(new ByteArrayInputStream("tail".getBytes(UTF_8))));
        sink.write(ByteBuffer.wrap(new byte[] {'!'}));
        sink.close();

        BufferedSource in = source(out.toByteArray());
        // require(4) makes sure the first four bytes are buffered before rangeEquals compares them
        // with 1, 2, 3, 4.
        in.require(4);
        assertTrue(in.rangeEquals(0, ByteString.of((byte) 1, (byte) 2, (byte) 3, (byte) 4)));
        // The range is compared at offset 0, which holds 1, so the one-byte string {2} does not
        // match.
        assertFalse(in.rangeEquals(0, ByteString.of((byte) 2)));
        assertEquals(1, in.readByte());
        in.skip(1);
        assertArrayEquals(new byte[] {3, 4}, in.readByteArray(2));
        assertEquals(0x05060708, in.readInt());
        assertEquals(0x090a, in.readShort());
        assertEquals(0xcafeL, in.readHexadecimalUnsignedLong());
        // The limit of 4 just fits: the space, h and the two UTF-8 bytes of é are four bytes
        // before the newline.
        assertEquals(" hé", in.readUtf8LineStrict(4));
        // Of "tail", "ta" is kept for the second sink below, and the read into the two-byte buffer
        // takes "il".
        ByteString ta = in.readByteString(2);
        ByteBuffer il = ByteBuffer.allocate(2);
        assertEquals(2, in.read(il));
        assertEquals("il", new String(il.array(), UTF_8));
        // The input stream view reads from the same buffered source, so it yields the last byte
        // '!' and leaves the source exhausted.
        assertEquals('!', in.inputStream().read());
        assertTrue(in.exhausted());

        ByteArrayOutputStream again = new ByteArrayOutputStream();
        // flush alone pushes the two bytes into the stream; the sink is never closed.
        SinkSourceKt.bufferSink(SinkSourceKt.sinkStream(again)).write(ta).flush();
        assertEquals("ta", again.toString(UTF_8));
    }

    @Test
    public void strictLinesAndRequireStopAtTheirLimits() throws IOException {
        BufferedSource in = source("abcdef\nxy".getBytes(UTF_8));
        // The newline is at index 6, past the limit of 3, so the strict read throws; the next
        // assertion shows the line was not consumed by the failure.
        assertThrows(EOFException.class, () -> in.readUtf8LineStrict(3));
        assertEquals("abcdef", in.readUtf8LineStrict());
        // Only "xy" remains and it has no newline, so a strict line read fails, and require(3)
        // fails with two bytes left; readString still returns both.
        assertThrows(EOFException.class, in::readUtf8LineStrict);
        assertThrows(EOFException.class, () -> in.require(3));
        assertEquals("xy", in.readString(UTF_8));
    }

    @Test
    public void bufferedSinkHoldsBytesUntilFlush() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        BufferedSink sink = SinkSourceKt.bufferSink(SinkSourceKt.sinkStream(out));
        sink.writeUtf8("held");
        assertEquals(0, out.size());
        sink.flush();
        assertEquals("held", out.toString(UTF_8));
        sink.close();
        assertFalse(sink.isOpen());
    }

    @Test
    public void fileSinksTruncateOrAppend() throws IOException {
        File file = File.createTempFile("bytes", ".txt");
        file.deleteOnExit();
        // The cases share one file and each builds on the last: "one", then appending "two" and
        // "3" gives "onetwo3", and the final call with mask 2 replaces everything with "four".
        assertEquals("one", write(SinkSourceKt.sinkFile(file), "one", file));
        assertEquals("onetwo", write(SinkSourceKt.appendingSinkFile(file, true), "two", file));
        assertEquals("onetwo3", write(SinkSourceKt.appendingSinkFileWithDefaults(file, true, 0, null), "3", file));
        // Bit 2 of the defaults mask means append's default, false.
        assertEquals("four", write(SinkSourceKt.appendingSinkFileWithDefaults(file, true, 2, null), "four", file));
    }

    @Test
    public void socketSinkAndSourceOverLoopback() throws IOException {
        // Port 0 lets the system pick a free port, with a backlog of 1; the client connects before
        // accept() runs, so accept takes that pending connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(server.getInetAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            BufferedSink out = SinkSourceKt.bufferSink(SinkSourceKt.sinkSocket(client));
            // flush sends "ping\n" at once, so the accepted side can read a whole line.
            out.writeUtf8("ping\n").flush();
            BufferedSource in = SinkSourceKt.bufferSource(SinkSourceKt.sourceSocket(accepted));
            assertEquals("ping", in.readUtf8LineStrict());
            // Once the client's sink is closed, the accepted side reaches end of stream, which
            // exhausted() reports as true.
            out.close();
            assertTrue(in.exhausted());
        }
    }

    @Test
    public void androidGetsocketErrorNeedsMessageAndCause() {
        // Of these three errors, only the one with both the message "getsockname failed" and a
        // cause is matched; each of the other two lacks one of them.
        assertTrue(SinkSourceKt.isAndroidGetsocknameError(new AssertionError("getsockname failed", new IOException())));
        assertFalse(SinkSourceKt.isAndroidGetsocknameError(new AssertionError("getsockname failed")));
        assertFalse(SinkSourceKt.isAndroidGetsocknameError(new AssertionError("other", new IOException())));
    }
}
