/*
 * Declares an abstract buffer over a backing array type, with a static helper that sets capacity
 * on any buffer.
 */
package collections;

public abstract class ArrayBuffer<Array> {
    public ArrayBuffer() { }

    public abstract Array getBuffer();

    public abstract int size();

    public abstract void setCapacity(int newSize);

    // Default-argument bridge: bit 0 of the mask means the capacity argument was omitted.
    public static void ensureCapacity(ArrayBuffer buffer, int n, int mask, Object marker) {
        if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: ensureCapacity");
        }
        // An omitted capacity defaults to one more than the size: a size of 4 gives
        // setCapacity(5).
        if ((mask & 1) != 0) {
            n = buffer.size() + 1;
        }

        buffer.setCapacity(n);
    }
}
