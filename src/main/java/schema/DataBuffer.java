package schema;

/**
 * Describes the shape of the values a reader or writer handles.
 */
public class DataBuffer {
}
