/*
 * Lets Java callers build, transform, collect and launch kotlinx flows without Kotlin extension
 * syntax. Each $this$ parameter is the receiver of the wrapped kotlinx call.
 */
package flow.util;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

/**
 * Static delegates. Each method forwards its arguments unchanged to kotlinx.coroutines' FlowKt
 * (collect, flow, launchIn, onEach).
 */
public final class FlowKt {
   /**
    * Follows Kotlin's continuation-passing convention: the result is either the suspension marker
    * or Unit once collection finishes.
    */
   public static final Object collectFlow(Flow<?> $this$collectFlow, Continuation<? super Unit> $completion) {
      return kotlinx.coroutines.flow.FlowKt.collect($this$collectFlow, $completion);
   }

   public static final <T> Flow<T> buildFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
      return kotlinx.coroutines.flow.FlowKt.flow(block);
   }

   /**
    * launchIn starts collecting in the given scope and returns its Job, so cancelling that Job
    * stops the collection.
    */
   public static final <T> Job launchCollection(Flow<? extends T> $this$launchCollection, CoroutineScope scope) {
      return kotlinx.coroutines.flow.FlowKt.launchIn($this$launchCollection, scope);
   }

   /**
    * onEach runs transform as a side effect on each element and emits the element unchanged;
    * transform's result is not emitted.
    */
   public static final <T> Flow<T> transformFlow(Flow<? extends T> $this$transformFlow, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> transform) {
      return kotlinx.coroutines.flow.FlowKt.onEach($this$transformFlow, transform);
   }
}
