/*
 * Exposes one shared default CacheConfig, created once when the class loads.
 */
package output;

public final class CacheConfig {
    private static final CacheConfig DEFAULT = new CacheConfig();

    public static CacheConfig getDefault() {
        return DEFAULT;
    }
}
