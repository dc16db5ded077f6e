/*
 * Declares a buffered byte sink that is also an NIO writable channel, so it can be handed to
 * channel-based code. Each write method returns the sink itself, so calls can be chained. writeAll
 * takes a whole Source and returns a long. buffer and getBufferSnapshot expose the underlying
 * Buffer, and flush is redeclared from Sink.
 */
package app.io;

import java.io.IOException;
import java.nio.channels.WritableByteChannel;

public interface BufferedSink extends Sink, WritableByteChannel {
    BufferedSink write(byte[] byteArray) throws IOException;

    BufferedSink write(byte[] byteArray, int offset, int byteCount) throws IOException;

    BufferedSink write(ByteString byteString) throws IOException;

    long writeAll(Source source) throws IOException;

    BufferedSink writeByte(int b) throws IOException;

    BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;

    BufferedSink writeInt(int i) throws IOException;

    BufferedSink writeShort(int s) throws IOException;

    BufferedSink writeUtf8(String string) throws IOException;

    Buffer buffer();

    Buffer getBufferSnapshot();

    @Override
    void flush() throws IOException;
}
