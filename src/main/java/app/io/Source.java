/*
 * Base input contract: read moves bytes into a Buffer, bounded by byteCount, and returns a long;
 * sources also close and expose a Timeout.
 */
package app.io;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
    long read(Buffer sink, long byteCount) throws IOException;

    Timeout timeout();

    @Override
    void close() throws IOException;
}
