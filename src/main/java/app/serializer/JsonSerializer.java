package app.serializer;

import java.io.Writer;

/**
 * The output of a JSON serialization: the writer its text goes to.
 */
public class JsonSerializer {
    private final Writer writer;

    public JsonSerializer(Writer writer) {
        this.writer = writer;
    }

    public Writer getWriter() {
        return writer;
    }
}
