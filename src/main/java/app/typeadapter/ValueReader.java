/*
 * Reads a T from a ValueDecoder; getDescriptor returns the DataBuffer that goes with it.
 */
package app.typeadapter;

import schema.DataBuffer;
import app.encoding.ValueDecoder;

public interface ValueReader<T> {
    DataBuffer getDescriptor();

    T deserialize(ValueDecoder decoder);
}
