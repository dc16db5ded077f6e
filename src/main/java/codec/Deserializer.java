package codec;

/**
 * Reads a value of type T.
 */
public interface Deserializer<T> {
}
