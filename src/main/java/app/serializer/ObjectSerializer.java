package app.serializer;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Writes one value into a JsonSerializer.
 */
public interface ObjectSerializer {
    void write(JsonSerializer gen, Object entity, Object fieldName, Type type, int features) throws IOException;
}
