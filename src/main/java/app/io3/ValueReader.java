/*
 * Reads typed values back one at a time; size and child-node reads take a DataBuffer, and custom
 * types go through a Deserializer.
 */
package app.io3;

import codec.Deserializer;
import schema.DataBuffer;

public interface ValueReader {
    char readChar();

    String readString();

    boolean readFlag();

    float readFloat();

    byte readByte();

    double readDouble();

    int readInt();

    int readSize(DataBuffer buffer);

    Void readNull();

    long readLong();

    short readShort();

    <T> T readAs(Deserializer<T> strategy);

    ChildNode readChild(DataBuffer buffer);

    boolean readBoolean();
}
