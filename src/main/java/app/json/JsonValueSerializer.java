/*
 * ObjectSerializer that writes a springfox Json object's value() straight to the generator's
 * writer, without quoting or escaping, so that string must already be valid JSON. The entity must
 * be a Json, or the cast throws ClassCastException.
 */
package app.json;

import app.serializer.ObjectSerializer;
import app.serializer.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Type;

import springfox.documentation.spring.web.json.Json;

public class JsonValueSerializer implements ObjectSerializer {
    public static final JsonValueSerializer instance = new JsonValueSerializer();

    @Override
    public void write(JsonSerializer gen, Object entity, Object fieldName, Type type, int features) throws IOException {
        gen.getWriter().write(((Json)entity).value());
    }

}
