package app.util;

/** Key helpers: comparison, blank check, the type suffix of a typed key, and a key's hash. */
public class KeyHasher {
    static final String[] SUFFIXES = {"_int", "_long", "_double", "_bool"};

    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // 1 "_int", 2 "_long", 3 "_double", 4 "_bool"; 0 for a plain (string) key.
    public static int typeOf(String key) {
        for (int i = 0; i < SUFFIXES.length; i++) {
            if (key.endsWith(SUFFIXES[i])) {
                return i + 1;
            }
        }
        return 0;
    }

    public static int hash(String key) {
        return key.hashCode();
    }
}
