/*
 * Builds the adapter for a possibly generic type by recursion. forValue resolves each type
 * argument first, and create passes the results as constructor arguments to the class that the
 * type's AdapterBinding names. A constructor is chosen only by parameter count: the first declared
 * one that matches the number of bindings. If none fits, or the class is abstract, the module's
 * adapter is used instead. forType has neither a module nor bindings, so it only works for
 * annotated types whose adapter has a no-argument constructor.
 */
package app.typeadapter;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.modules.AdapterModule;
import app.reflect.ClassRef;
import app.reflect.TypeRef;

/**
 * Finds a type's adapter: the class its AdapterBinding names, made with the bindings (one
 * constructor argument each), else the one the module holds; a type with neither is refused.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
final class AdapterResolver {

    static <T> ValueAdapter<T> create(AdapterModule module, ClassRef<T> type, List<? extends ValueAdapter<Object>> bindings)
            throws IllegalAccessException, InvocationTargetException {
        AdapterBinding binding = type.getJavaClass().getAnnotation(AdapterBinding.class);
        if (binding != null) {
            for (Constructor<?> constructor : binding.with().getDeclaredConstructors()) {
                // For Box of Point, Point is resolved first, giving one binding, so Box's adapter
                // class must have a one-parameter constructor.
                if (constructor.getParameterCount() == bindings.size()) {
                    try {
                        // Argument types are not checked; a mismatch throws
                        // IllegalArgumentException, which propagates unchanged, as do access and
                        // invocation failures.
                        return (ValueAdapter<T>) constructor.newInstance(bindings.toArray());
                    } catch (InstantiationException e) {
                        // An abstract adapter class cannot be instantiated, so the loop stops and
                        // the module is asked instead.
                        break;
                    }
                }
            }
        }
        ValueAdapter<T> held = module == null ? null : module.get(type);
        if (held == null) {
            // IllegalAccessException also means "no adapter", so a caller cannot tell this case
            // apart from an inaccessible constructor.
            throw new IllegalAccessException("No adapter for " + type.getJavaClass().getName());
        }
        return held;
    }

    // Same result as forValue.
    static ValueAdapter<Object> forObject(AdapterModule module, TypeRef type)
            throws IllegalAccessException, InvocationTargetException {
        return forValue(module, type);
    }

    /** Type arguments are resolved first and become the bindings. */
    static ValueAdapter<Object> forValue(AdapterModule module, TypeRef type)
            throws IllegalAccessException, InvocationTargetException {
        List<ValueAdapter<Object>> bindings = new ArrayList<>();
        for (TypeRef argument : type.getArguments()) {
            bindings.add(forValue(module, argument));
        }
        return create(module, (ClassRef) type.getClassRef(), bindings);
    }

    static <T> ValueAdapter<T> forType(ClassRef<T> type) throws IllegalAccessException, InvocationTargetException {
        return create(null, type, Collections.emptyList());
    }
}
