/*
 * Declares a function type taking one argument and returning R.
 */
package functions;

import types.Function;

public interface Function1<P1, R> extends Function<R> {
    R invoke(P1 p1);
}
