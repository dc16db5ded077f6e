package app.io;

/** An immutable sequence of bytes: hands on to okio's ByteString. */
public final class ByteString {
    final okio.ByteString delegate;

    ByteString(okio.ByteString delegate) {
        this.delegate = delegate;
    }

    public static ByteString of(byte... data) {
        return new ByteString(okio.ByteString.of(data));
    }
}
