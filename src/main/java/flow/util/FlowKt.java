package flow.util;

import coroutines.CoroutineScope;
import coroutines.Job;

import functions.Function2;

import core.Unit;

import continuation.Continuation;

/**
 * Static delegates. Each method forwards its arguments unchanged to FlowCollection, FlowBuilders
 * or FlowTransforms.
 */
public final class FlowKt {
   public static final Object collectFlow(Flow<?> $this$collectFlow, Continuation<? super Unit> $completion) {
      return FlowCollection.collect($this$collectFlow, $completion);
   }

   public static final <T> Flow<T> buildFlow(Function2<? super FlowCollector<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
      return FlowBuilders.create(block);
   }

   public static final <T> Job launchCollection(Flow<? extends T> $this$launchCollection, CoroutineScope scope) {
      return FlowCollection.launchIn($this$launchCollection, scope);
   }

   public static final <T> Flow<T> transformFlow(Flow<? extends T> $this$transformFlow, Function2<? super T, ? super Continuation<? super Unit>, ? extends Object> transform) {
      return FlowTransforms.transform($this$transformFlow, transform);
   }
}
