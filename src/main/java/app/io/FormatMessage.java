package app.io;

/** The timeout of a sink or source: hands on to okio's Timeout. */
public final class FormatMessage {
    final okio.Timeout delegate;

    FormatMessage(okio.Timeout delegate) {
        this.delegate = delegate;
    }
}
