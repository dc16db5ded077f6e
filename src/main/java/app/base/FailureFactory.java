package app.base;

public final class FailureFactory {
    /** The failure value that Outcome.wrap makes a failed outcome of. */
    public static Object create(Throwable exception) {
        return new Outcome.Failure(exception);
    }
}
