/*
 * Writes typed values into a DataBuffer, each tagged with an integer field number. The header is
 * written by its own call. Custom objects go to a Serializer that may accept any supertype of the
 * value's type.
 */
package app.io3;

import codec.Serializer;
import schema.DataBuffer;

public interface ValueWriter {
    void writeHeader(DataBuffer out);

    void writeFloat(DataBuffer out, int field, float val);

    void writeChar(DataBuffer out, int field, char val);

    void writeDouble(DataBuffer out, int field, double val);

    void writeShort(DataBuffer out, int field, short val);

    void writeLong(DataBuffer out, int field, long val);

    <T> void writeObject(DataBuffer out, int field, Serializer<? super T> serializer, T val);

    void writeInt(DataBuffer out, int field, int val);

    void writeBoolean(DataBuffer out, int field, boolean val);

    void writeByte(DataBuffer out, int field, byte val);

    void writeString(DataBuffer out, int field, String val);
}
