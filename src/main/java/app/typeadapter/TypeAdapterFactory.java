/*
 * Static entry points that pass each request unchanged to AdapterResolver. They give an adapter
 * for a class with explicit bindings, for an object or a value type within a module, or for a
 * class alone. The reflection exceptions these methods declare reach the caller as they are, with
 * no handling here.
 */
package app.typeadapter;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import app.modules.AdapterModule;
import app.reflect.ClassRef;
import app.reflect.TypeRef;

public final class TypeAdapterFactory {

    public static final <T> ValueAdapter<T> create(AdapterModule module, ClassRef<T> typeRef, List<? extends ValueAdapter<Object>> bindings)
            throws IllegalAccessException, InvocationTargetException {
        return AdapterResolver.create(module, typeRef, bindings);
    }

    public static final ValueAdapter<Object> createForObject(AdapterModule module, TypeRef type)
            throws IllegalAccessException, InvocationTargetException {
        return AdapterResolver.forObject(module, type);
    }

    public static final ValueAdapter<Object> createForValue(AdapterModule module, TypeRef type)
            throws IllegalAccessException, InvocationTargetException {
        return AdapterResolver.forValue(module, type);
    }

    public static final <T> ValueAdapter<T> createForType(ClassRef<T> typeRef)
            throws IllegalAccessException, InvocationTargetException {
        return AdapterResolver.forType(typeRef);
    }

}
