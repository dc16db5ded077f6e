/*
 * Turns this package's Sink or Source into okio's buffered kind: okio(Sink) and okio(Source) adapt
 * the caller's stream to okio's interfaces, okio.Okio.buffer adds the buffer, and an anonymous
 * BufferedSink or BufferedSource forwards every call to that okio object. A caller's write goes
 * into okio's buffer, then through the okio(Sink) adapter back into the caller's Sink as a newly
 * wrapped Buffer; reads take the reverse path. Byte strings and buffers cross between the two
 * libraries by their delegate field, and timeouts by Timeout's.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/** Buffered sinks and sources over any Sink or Source: they hand on to okio's. */
final class Okio {
    private Okio() {
    }

    static BufferedSink bufferSink(Sink out) {
        // The caller's Sink is reached only through okio's buffer, so bytes written here reach it
        // only as okio's buffered sink emits them, at the latest on flush() or close().
        okio.BufferedSink sink = okio.Okio.buffer(okio(out));
        // Wrapped once: buffer() and getBufferSnapshot() both return this same wrapper over okio's
        // buffer, not a copy, so it holds the bytes not yet emitted.
        Buffer buffer = new Buffer(sink.getBuffer());
        return new BufferedSink() {
            @Override
            public BufferedSink write(byte[] byteArray) throws IOException {
                sink.write(byteArray);
                // Returning this lets writes chain, as in sink.writeInt(1).writeUtf8("a").
                return this;
            }

            @Override
            public BufferedSink write(byte[] byteArray, int offset, int byteCount) throws IOException {
                sink.write(byteArray, offset, byteCount);
                return this;
            }

            @Override
            public BufferedSink write(ByteString byteString) throws IOException {
                sink.write(byteString.delegate);
                return this;
            }

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Unlike the other writes this one returns nothing, as the Sink interface's write
                // does.
                sink.write(source.delegate, byteCount);
            }

            @Override
            public int write(ByteBuffer src) throws IOException {
                // Returns the number of bytes taken from src, as okio's channel write reports it.
                return sink.write(src);
            }

            @Override
            public long writeAll(Source source) throws IOException {
                // The source is adapted with okio(Source) so okio can drain it; the result is the
                // total byte count read until the source is exhausted.
                return sink.writeAll(okio(source));
            }

            @Override
            public BufferedSink writeByte(int b) throws IOException {
                sink.writeByte(b);
                return this;
            }

            @Override
            public BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException {
                // Okio writes the value as lowercase hex digits, e.g. 255 as "ff".
                sink.writeHexadecimalUnsignedLong(v);
                return this;
            }

            @Override
            public BufferedSink writeInt(int i) throws IOException {
                sink.writeInt(i);
                return this;
            }

            @Override
            public BufferedSink writeShort(int s) throws IOException {
                sink.writeShort(s);
                return this;
            }

            @Override
            public BufferedSink writeUtf8(String string) throws IOException {
                sink.writeUtf8(string);
                return this;
            }

            @Override
            public Buffer buffer() {
                return buffer;
            }

            @Override
            public Buffer getBufferSnapshot() {
                return buffer;
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public Timeout timeout() {
                // A new Timeout on each call, every one around the same okio timeout.
                return new Timeout(sink.timeout());
            }

            @Override
            public boolean isOpen() {
                return sink.isOpen();
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    static BufferedSource bufferSource(Source in) {
        okio.BufferedSource source = okio.Okio.buffer(okio(in));
        Buffer buffer = new Buffer(source.getBuffer());
        return new BufferedSource() {
            @Override
            public Buffer buffer() {
                return buffer;
            }

            @Override
            public Buffer getBufferSnapshot() {
                return buffer;
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // Returns the count okio moved into the given buffer, or -1 once the source is
                // exhausted.
                return source.read(sink.delegate, byteCount);
            }

            @Override
            public int read(ByteBuffer dst) throws IOException {
                return source.read(dst);
            }

            @Override
            public byte readByte() throws IOException {
                return source.readByte();
            }

            @Override
            public byte[] readByteArray() throws IOException {
                return source.readByteArray();
            }

            @Override
            public byte[] readByteArray(long byteCount) throws IOException {
                return source.readByteArray(byteCount);
            }

            @Override
            public ByteString readByteString(long byteCount) throws IOException {
                return new ByteString(source.readByteString(byteCount));
            }

            @Override
            public void readFully(byte[] dst) throws IOException {
                source.readFully(dst);
            }

            @Override
            public short readShort() throws IOException {
                return source.readShort();
            }

            @Override
            public long readHexadecimalUnsignedLong() throws IOException {
                return source.readHexadecimalUnsignedLong();
            }

            @Override
            public int readInt() throws IOException {
                return source.readInt();
            }

            @Override
            public String readString(Charset charset) throws IOException {
                return source.readString(charset);
            }

            @Override
            public String readUtf8LineStrict(long newlineLimit) throws IOException {
                // Okio throws EOFException when no newline comes within newlineLimit bytes.
                return source.readUtf8LineStrict(newlineLimit);
            }

            @Override
            public String readUtf8LineStrict() throws IOException {
                return source.readUtf8LineStrict();
            }

            @Override
            public void require(long byteCount) throws IOException {
                // Throws EOFException if the source ends before byteCount bytes are buffered.
                source.require(byteCount);
            }

            @Override
            public void skip(long byteCount) throws IOException {
                source.skip(byteCount);
            }

            @Override
            public boolean exhausted() throws IOException {
                return source.exhausted();
            }

            @Override
            public boolean rangeEquals(long offset, ByteString bytes) throws IOException {
                // Compares bytes starting offset bytes past the current read position, buffering
                // more from the source as needed.
                return source.rangeEquals(offset, bytes.delegate);
            }

            @Override
            public InputStream inputStream() {
                // The stream reads from this same buffered source, so bytes it consumes are gone
                // from this source too.
                return source.inputStream();
            }

            @Override
            public Timeout timeout() {
                return new Timeout(source.timeout());
            }

            @Override
            public boolean isOpen() {
                return source.isOpen();
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }

    /**
     * Adapter in the other direction: each okio call is handed to the caller's Sink, wrapping
     * okio's buffer in a new Buffer on every write.
     */
    private static okio.Sink okio(Sink sink) {
        return new okio.Sink() {
            @Override
            public void write(okio.Buffer source, long byteCount) throws IOException {
                sink.write(new Buffer(source), byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public okio.Timeout timeout() {
                // Unwraps the caller's Timeout back to the okio timeout it holds.
                return sink.timeout().delegate;
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    private static okio.Source okio(Source source) {
        return new okio.Source() {
            @Override
            public long read(okio.Buffer sink, long byteCount) throws IOException {
                // Passes on the caller's count, including -1 at end of data, which okio takes as
                // exhaustion.
                return source.read(new Buffer(sink), byteCount);
            }

            @Override
            public okio.Timeout timeout() {
                return source.timeout().delegate;
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
