/*
 * An empty interface: it declares no members for implementers to provide.
 */
package app.message;

public interface MessageContext {
}
