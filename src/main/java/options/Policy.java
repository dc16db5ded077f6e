/*
 * Exposes one shared default Policy, created once when the class loads.
 */
package options;

public final class Policy {
    private static final Policy DEFAULT = new Policy();

    public static Policy getDefault() {
        return DEFAULT;
    }
}
