/*
 * Gives static access to the COROUTINE_SUSPENDED marker of CoroutineState.
 */
package app.coroutines2;

public class CoroutineIntrinsics extends BaseIntrinsics {
    public static final Object getCoroutineSuspended() {
        return CoroutineState.COROUTINE_SUSPENDED;
    }
}
