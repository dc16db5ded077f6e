/*
 * Starts or resumes coroutines so that any failure while creating, intercepting or first resuming
 * one is passed to the completion as a failed Outcome and then rethrown. Each starter builds the
 * coroutine through CoroutineFactory, intercepts it and resumes it with the Unit value via
 * CancellableResume.
 */
package app.coroutines;

import app.async.Resumable;
import app.base.FailureFactory;
import app.base.Outcome;
import app.base.UnitValue;
import app.dispatch.CancellableResume;
import functions.Function1;
import functions.Function2;
import app.intrinsic.CoroutineFactory;

public final class CoroutineStartersKt {
  
  // Resumes the completion with the failure, then rethrows it
  public static final void resumeWithException(Resumable<?> completion, Throwable e) {
    completion.resumeWith(Outcome.wrap(FailureFactory.create(e)));
    // sneakyThrow throws by itself, so this throw is never reached; it lets checked throwables
    // pass on without being declared.
    throw sneakyThrow(e);
  }

  /**
   * Resumes an existing continuation with Unit rather than creating a new coroutine; failures are
   * reported to completion, not to continuation.
   */
  public static final void resumeWithUnit(Resumable<? super UnitValue> continuation, Resumable<?> completion) {
    try {
      Resumable intercepted = CoroutineFactory.intercept(continuation);
      CancellableResume.resumeDefault(intercepted, Outcome.wrap(UnitValue.INSTANCE), null, 2, null);
    } catch (Throwable e) {
      resumeWithException(completion, e);
    }
  }

  public static final <T> void startCoroutineSafely(Function1<? super Resumable<? super T>, ? extends Object> block, Resumable<? super T> completion) {
    try {
      Resumable intercepted = CoroutineFactory.intercept(CoroutineFactory.createCoroutine(block, completion));
      CancellableResume.resumeDefault(intercepted, Outcome.wrap(UnitValue.INSTANCE), null, 2, null);
    } catch (Throwable e) {
      resumeWithException(completion, e);
    }
  }

  public static final <R, T> void startCoroutineWithReceiverSafely(Function2<? super R, ? super Resumable<? super T>, ? extends Object> block, R receiver, Resumable<? super T> completion, Function1<? super Throwable, UnitValue> onCancellation) {
    try {
      Resumable intercepted = CoroutineFactory.intercept(CoroutineFactory.createCoroutineWithReceiver(block, receiver, completion));
      // Unlike the other starters, this one passes the caller's onCancellation through to resume.
      CancellableResume.resume(intercepted, Outcome.wrap(UnitValue.INSTANCE), onCancellation);
    } catch (Throwable e) {
      resumeWithException(completion, e);
    }
  }

  // Bit 4 of mask selects the default (null) onCancellation
  public static void startCoroutineWithReceiverSafelyDefault(Function2 block, Object receiver, Resumable completion, Function1 onCancellation, int mask, Object marker) {
    // Example: mask 4 drops a supplied onCancellation, while mask 0 keeps it.
    startCoroutineWithReceiverSafely(block, receiver, completion, (mask & 4) != 0 ? null : onCancellation);
  }

  // Throws the given throwable without declaring it
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
