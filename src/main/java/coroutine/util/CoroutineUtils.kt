/*
 * Builds coroutine continuations by hand on the standard library's internal continuation classes,
 * which the file-level suppressions make reachable. Each createContinuation wraps a suspending
 * function, with or without a receiver, into a continuation that does nothing until it is resumed.
 * The first resume runs the function with the continuation itself as its completion, and a later
 * resume carries the function's result to the caller's completion. No interceptor is applied at
 * creation; intercepted adds the context's interceptor afterwards.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package coroutine.util

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Creates an unintercepted continuation that runs this suspending function when resumed.
 */
internal fun <T> (suspend () -> T).createContinuation(
        completion: Continuation<T>
): Continuation<Unit> {
    // The completion passes through the coroutine debug-probe hook first, and everything below
    // completes the continuation that hook returns.
    val wrapped = probeCoroutineCreated(completion)
    if (this is BaseContinuationImpl) {
        // A compiled suspend lambda extends BaseContinuationImpl and can create a fresh instance
        // of itself bound to the completion, so it needs no wrapper.
        return create(wrapped)
    }
    val context = wrapped.context
    // Without a context the restricted continuation is used
    return if (context === EmptyCoroutineContext) {
        // RestrictedContinuationImpl carries no context of its own, which matches the empty
        // context.
        object : RestrictedContinuationImpl(wrapped as Continuation<Any?>) {
            /**
             * label records progress: 0 means not started, 1 means started and waiting, and 2
             * means finished.
             */
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        // A failure passed to the first resume is rethrown here, so the function
                        // never runs. Otherwise the function is invoked with this object as the
                        // extra continuation argument that every suspend function takes. A plain
                        // return value completes at once, while COROUTINE_SUSPENDED leaves label
                        // at 1 until the function resumes this continuation.
                        result.getOrThrow()
                        (this@createContinuation as Function1<Continuation<T>, Any?>).invoke(this)
                    }
                    1 -> {
                        label = 2
                        // The second resume carries the function's own outcome to the completion,
                        // returned as the value or rethrown as its exception.
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else {
        // With a non-empty context, ContinuationImpl is used, which also supports interception.
        object : ContinuationImpl(wrapped as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createContinuation as Function1<Continuation<T>, Any?>).invoke(this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    }
}

/**
 * Creates an unintercepted continuation that runs this suspending function on [receiver] when resumed.
 */
internal fun <R, T> (suspend R.() -> T).createContinuation(
        receiver: R,
        completion: Continuation<T>
): Continuation<Unit> {
    val wrapped = probeCoroutineCreated(completion)
    if (this is BaseContinuationImpl) {
        // The receiver variant follows the same steps, passing receiver as the function's first
        // argument.
        return create(receiver, wrapped)
    }
    val context = wrapped.context
    return if (context === EmptyCoroutineContext) {
        object : RestrictedContinuationImpl(wrapped as Continuation<Any?>) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createContinuation as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    } else {
        object : ContinuationImpl(wrapped as Continuation<Any?>, context) {
            private var label = 0

            override fun invokeSuspend(result: Result<Any?>): Any? =
                when (label) {
                    0 -> {
                        label = 1
                        result.getOrThrow()
                        (this@createContinuation as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
                    }
                    1 -> {
                        label = 2
                        result.getOrThrow()
                    }
                    else -> error("This coroutine had already completed")
                }
        }
    }
}

internal fun <T> Continuation<T>.intercepted(): Continuation<T> {
    // Only ContinuationImpl knows the interceptor. Any other continuation, including the
    // restricted one, is returned unchanged.
    return (this as? ContinuationImpl)?.intercepted() ?: this
}
