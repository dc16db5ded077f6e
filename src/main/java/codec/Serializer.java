package codec;

/**
 * Writes a value of type T.
 */
public interface Serializer<T> {
}
