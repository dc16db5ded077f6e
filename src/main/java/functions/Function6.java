/*
 * Declares a six-parameter function type; it adds no invoke method.
 */
package functions;

import types.Function;

public interface Function6<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
}
