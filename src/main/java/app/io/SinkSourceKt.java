/*
 * Static entry points that hand each call straight to Okio or JvmOkio. They cover buffered
 * wrappers for sources and sinks; sinks and sources over files, streams and sockets; and a check
 * for an Android getsockname AssertionError. No method holds state or adds logic, so behaviour and
 * exceptions come entirely from the delegate.
 */
package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SinkSourceKt {
    public static final BufferedSink bufferSink(Sink stream) {
        return Okio.bufferSink(stream);
    }

    public static final BufferedSource bufferSource(Source stream) {
        return Okio.bufferSource(stream);
    }

    public static final boolean isAndroidGetsocknameError(AssertionError error) {
        return JvmOkio.isAndroidGetsocknameError(error);
    }

    public static final Sink sinkFile(File file) throws FileNotFoundException {
        return JvmOkio.sinkFile(file);
    }

    public static final Sink appendingSinkFile(File file, boolean append) throws FileNotFoundException {
        return JvmOkio.appendingSinkFile(file, append);
    }

    /**
     * Passes mask and unused through unchanged, so JvmOkio alone decides which defaults apply.
     */
    public static Sink appendingSinkFileWithDefaults(File file, boolean append, int mask, Object unused) throws FileNotFoundException {
        return JvmOkio.appendingSinkFileWithDefaults(file, append, mask, unused);
    }

    public static final Sink sinkStream(OutputStream stream) {
        return JvmOkio.sinkStream(stream);
    }

    public static final Source sourceStream(InputStream stream) {
        return JvmOkio.sourceStream(stream);
    }

    public static final Sink sinkSocket(Socket socket) throws IOException {
        return JvmOkio.sinkSocket(socket);
    }

    public static final Source sourceSocket(Socket socket) throws IOException {
        return JvmOkio.sourceSocket(socket);
    }
}
