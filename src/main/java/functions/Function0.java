/*
 * Declares a function type taking no arguments and returning R.
 */
package functions;

import types.Function;

public interface Function0<R> extends Function<R> {
    R invoke();
}
