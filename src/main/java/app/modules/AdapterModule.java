/*
 * Keeps one adapter per Java class of a ClassRef; put overwrites any earlier adapter for the same
 * class and returns this for chaining.
 */
package app.modules;

import app.reflect.ClassRef;
import app.typeadapter.ValueAdapter;
import java.util.HashMap;
import java.util.Map;

/**
 * The adapters given for types that name none themselves.
 */
public final class AdapterModule {
    private final Map<Class<?>, ValueAdapter<?>> adapters = new HashMap<>();

    public <T> AdapterModule put(ClassRef<T> type, ValueAdapter<T> adapter) {
        adapters.put(type.getJavaClass(), adapter);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> ValueAdapter<T> get(ClassRef<T> type) {
        // Null when no adapter was put for the class.
        return (ValueAdapter<T>) adapters.get(type.getJavaClass());
    }
}
