package app.coroutines2;

public class CoroutineIntrinsics extends BaseIntrinsics {
    public static final Object getCoroutineSuspended() {
        Object obj = CoroutineState.COROUTINE_SUSPENDED;
        return obj;
    }
}
