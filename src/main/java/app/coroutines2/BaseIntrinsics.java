/*
 * An empty class with no members.
 */
package app.coroutines2;

public class BaseIntrinsics {
}
