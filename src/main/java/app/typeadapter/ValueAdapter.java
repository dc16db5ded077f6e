/*
 * Joins reading and writing for one type, and redeclares getDescriptor so both parents share a
 * single method.
 */
package app.typeadapter;

import schema.DataBuffer;

public interface ValueAdapter<T> extends ValueWriter<T>, ValueReader<T> {
    @Override
    DataBuffer getDescriptor();
}
