/*
 * Exposes one shared Object instance through a constant and a getter.
 */
package collections;

public final class Sentinel {
    public static final Object marker = new Object();

    public static final Object getMarker() {
        return marker;
    }
}
