package app.reflect;

import java.util.Arrays;
import java.util.List;

/**
 * A class with its type arguments, such as Box of Point.
 */
public final class TypeRef {
    private final ClassRef<?> classRef;
    private final List<TypeRef> arguments;

    public TypeRef(ClassRef<?> classRef, TypeRef... arguments) {
        this.classRef = classRef;
        this.arguments = Arrays.asList(arguments);
    }

    public ClassRef<?> getClassRef() {
        return classRef;
    }

    public List<TypeRef> getArguments() {
        return arguments;
    }
}
