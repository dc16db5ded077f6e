/*
 * Declares a function type taking three arguments and returning R.
 */
package functions;

import types.Function;

public interface Function3<P1, P2, P3, R> extends Function<R> {
    R invoke(P1 p1, P2 p2, P3 p3);
}
