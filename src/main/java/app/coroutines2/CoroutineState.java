/*
 * Lists three coroutine states: suspended, undecided and resumed.
 */
package app.coroutines2;

public enum CoroutineState {
    COROUTINE_SUSPENDED(),
    UNDECIDED(),
    RESUMED()
}
