/*
 * Offers static helpers that pass coroutine creation, continuation wrapping and the suspension
 * marker on to CoroutineCreation and CoroutineState. Nothing is computed here, so any behaviour on
 * null or failing input comes from those callees.
 */
package coroutine.util;

import functions.Function1;
import functions.Function2;

import core.Unit;

import continuation.Continuation;

public final class CoroutineUtilsKt extends CoroutineState {
   public static <T> Continuation<Unit> buildCoroutine(Function1<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
      return CoroutineCreation.createUnintercepted(block, completion);
   }

   /**
    * Works like buildCoroutine, but the receiver is passed to the block as its first argument
    * along with the completion.
    */
   public static <R, T> Continuation<Unit> buildCoroutineWithReceiver(Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, Continuation<? super T> completion) {
      return CoroutineCreation.createUninterceptedWithReceiver(block, receiver, completion);
   }

   public static <T> Continuation<T> wrapContinuation(Continuation<? super T> $this$wrapContinuation) {
      return CoroutineCreation.wrap($this$wrapContinuation);
   }

   public static Object getCoroutineSuspended() {
      return CoroutineState.getSuspendedMarker();
   }
}
