/*
 * Writes a T to a ValueEncoder; getDescriptor returns the DataBuffer that goes with it.
 */
package app.typeadapter;

import schema.DataBuffer;
import app.encoding.ValueEncoder;

public interface ValueWriter<T> {
    DataBuffer getDescriptor();

    void serialize(ValueEncoder encoder, T value);
}
