package app.io3;

/**
 * A nested value that readChild opens.
 */
public interface ChildNode {
}
