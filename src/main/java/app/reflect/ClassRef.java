package app.reflect;

/**
 * A class as a type that adapters are found for.
 */
public final class ClassRef<T> {
    private final Class<T> javaClass;

    public ClassRef(Class<T> javaClass) {
        this.javaClass = javaClass;
    }

    public Class<T> getJavaClass() {
        return javaClass;
    }
}
