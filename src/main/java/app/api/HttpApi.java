/*
 * An interface with no members.
 */
package app.api;

public interface HttpApi {
}
