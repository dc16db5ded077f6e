/*
 * Declares no methods; any class may implement it as a type marker.
 */
package app.message;

public interface BodyMessage {
}
