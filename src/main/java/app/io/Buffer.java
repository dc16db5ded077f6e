package app.io;

/** Bytes in memory, as sinks and sources pass them: hands on to okio's Buffer. */
public final class Buffer {
    final okio.Buffer delegate;

    Buffer(okio.Buffer delegate) {
        this.delegate = delegate;
    }
}
