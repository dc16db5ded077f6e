/*
 * Declares the read side to match BufferedSink: a Source that is also an NIO readable channel and
 * decodes bytes into typed values, strings and lines. Alongside the reads it offers checks on what
 * remains (require, exhausted, rangeEquals), skipping by byte count, and an InputStream view, all
 * resting on the Buffer returned by buffer.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.ReadableByteChannel;
import java.nio.charset.Charset;

public interface BufferedSource extends Source, ReadableByteChannel {
    Buffer buffer();

    byte readByte() throws IOException;

    byte[] readByteArray() throws IOException;

    byte[] readByteArray(long byteCount) throws IOException;

    ByteString readByteString(long byteCount) throws IOException;

    void readFully(byte[] dst) throws IOException;

    short readShort() throws IOException;

    long readHexadecimalUnsignedLong() throws IOException;

    int readInt() throws IOException;

    String readString(Charset charset) throws IOException;

    String readUtf8LineStrict(long newlineLimit) throws IOException;

    String readUtf8LineStrict() throws IOException;

    void require(long byteCount) throws IOException;

    void skip(long byteCount) throws IOException;

    boolean exhausted() throws IOException;

    boolean rangeEquals(long offset, ByteString bytes) throws IOException;

    Buffer getBufferSnapshot();

    InputStream inputStream();
}
