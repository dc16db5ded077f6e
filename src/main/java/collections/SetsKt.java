package collections;

import java.util.Collections;
import java.util.Set;

public final class SetsKt {
    /**
     * The shared empty set; it cannot be changed.
     */
    public static <T> Set<T> emptySet() {
        return Collections.emptySet();
    }
}
