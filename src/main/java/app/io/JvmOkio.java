/*
 * Each factory opens an okio sink or source over a file, stream or socket and passes it through
 * sink() or source(), which turn it into this package's Sink or Source by forwarding every call.
 * Okio's FileNotFoundException and IOException reach the caller unchanged.
 * isAndroidGetsocknameError is a separate test for an AssertionError thrown while using a socket.
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/** Sinks and sources over files, streams and sockets: they hand on to okio's. */
final class JvmOkio {
    private JvmOkio() {
    }

    /** Android throws an AssertionError with this message where getsockname fails. */
    static boolean isAndroidGetsocknameError(AssertionError e) {
        // True only when the error has both a cause and a message containing that text; a null
        // cause or a null message gives false.
        return e.getCause() != null && e.getMessage() != null && e.getMessage().contains("getsockname failed");
    }

    static Sink sinkFile(File file) throws FileNotFoundException {
        return sink(okio.Okio.sink(file));
    }

    static Sink appendingSinkFile(File file, boolean append) throws FileNotFoundException {
        return sink(okio.Okio.sink(file, append));
    }

    /** Bit 2 of the mask asks for the default, append = false. */
    static Sink appendingSinkFileWithDefaults(File file, boolean append, int mask, Object unused) throws FileNotFoundException {
        // With mask 2 the append flag is dropped: mask 2 with append true opens the file for
        // overwrite, while mask 0 with append true appends.
        return appendingSinkFile(file, (mask & 2) == 0 && append);
    }

    static Sink sinkStream(OutputStream out) {
        return sink(okio.Okio.sink(out));
    }

    static Source sourceStream(InputStream in) {
        return source(okio.Okio.source(in));
    }

    static Sink sinkSocket(Socket socket) throws IOException {
        return sink(okio.Okio.sink(socket));
    }

    static Source sourceSocket(Socket socket) throws IOException {
        return source(okio.Okio.source(socket));
    }

    /**
     * Each write hands on the caller's Buffer by its okio delegate; timeout() builds a new Timeout
     * around the same okio timeout on every call.
     */
    private static Sink sink(okio.Sink sink) {
        return new Sink() {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                sink.write(source.delegate, byteCount);
            }

            @Override
            public void flush() throws IOException {
                sink.flush();
            }

            @Override
            public Timeout timeout() {
                return new Timeout(sink.timeout());
            }

            @Override
            public void close() throws IOException {
                sink.close();
            }
        };
    }

    private static Source source(okio.Source source) {
        return new Source() {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                return source.read(sink.delegate, byteCount);
            }

            @Override
            public Timeout timeout() {
                return new Timeout(source.timeout());
            }

            @Override
            public void close() throws IOException {
                source.close();
            }
        };
    }
}
