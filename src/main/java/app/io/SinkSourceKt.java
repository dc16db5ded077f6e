package app.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public final class SinkSourceKt {
    public static final BufferedSink bufferSink(Sink stream) {
        return ConfigDecoder.bufferSink(stream);
    }

    public static final BufferedSource bufferSource(Source stream) {
        return ConfigDecoder.bufferSource(stream);
    }

    public static final boolean isAndroidGetsocketError(AssertionError stream) {
        return EventReporter.isAndroidGetsocketError(stream);
    }

    public static final Sink sinkFile(File stream) throws FileNotFoundException {
        return EventReporter.sinkFile(stream);
    }

    public static final Sink appendingSinkFile(File stream, boolean value) throws FileNotFoundException {
        return EventReporter.appendingSinkFile(stream,value);
    }

    public static Sink appendingSinkFileWithDefaults(File t,boolean b,int i,Object o) throws FileNotFoundException{
        return EventReporter.appendingSinkFileWithDefaults(t, b, i, o);
    }

    public static final Sink sinkStream(OutputStream stream) {
        return EventReporter.sinkStream(stream);
    }

    public static final Source sourceStream(InputStream stream) {
        return EventReporter.sourceStream(stream);
    }

    public static final Sink sinkSocket(Socket stream) throws IOException {
        return EventReporter.sinkSocket(stream);
    }

    public static final Source sourceSocket(Socket stream) throws IOException {
        return EventReporter.sourceSocket(stream);
    }
}
