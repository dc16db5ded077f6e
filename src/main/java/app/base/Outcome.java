/*
 * Holds either a plain value or a Failure that wraps a throwable, and the accessors tell the two
 * apart.
 */
package app.base;

/**
 * A value or a failure (a FailureFactory value), handed to a Resumable.
 */
public final class Outcome {
    public static final Companion COMPANION = new Companion();

    private final Object value;

    private Outcome(Object value) {
        this.value = value;
    }

    public static Outcome wrap(Object value) {
        return new Outcome(value);
    }

    public Object getOrNull() {
        // Null both for a failure and for a null value, so use exceptionOrNull to tell them apart.
        return value instanceof Failure ? null : value;
    }

    public Throwable exceptionOrNull() {
        return value instanceof Failure ? ((Failure) value).exception : null;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    static final class Failure {
        final Throwable exception;

        Failure(Throwable exception) {
            this.exception = exception;
        }
    }
}
