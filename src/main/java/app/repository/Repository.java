/*
 * A marker interface with no methods; implementers share only the type.
 */
package app.repository;

public interface Repository {
}
