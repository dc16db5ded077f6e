package app.io;

/** The timeout of a sink or source: hands on to okio's Timeout. */
public final class Timeout {
    final okio.Timeout delegate;

    Timeout(okio.Timeout delegate) {
        this.delegate = delegate;
    }
}
