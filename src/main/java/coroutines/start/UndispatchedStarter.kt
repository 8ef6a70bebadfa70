/*
 * Starts coroutine bodies directly in the calling thread instead of through a dispatcher. The two
 * start functions call the body as a plain function with a continuation, installing the
 * completion's thread context around the call and restoring it afterwards. A synchronous throw or
 * an immediate result is passed to the completion at once, while a suspension leaves the body to
 * resume the completion later. undispatchedResult does the same for a ScopeCoroutine and turns the
 * outcome into a return value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package coroutines.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext

/**
 * Runs [block] in the calling thread under the thread context of [completion].
 */
internal fun <T> startUndispatched(
    block: suspend () -> T,
    completion: Continuation<T>,
) {
    val actualCompletion = probeCoroutineCreated(completion)

    val intermediate = try {
        val context = completion.context
        // The returned old value must go back to restoreThreadContext, which the finally block
        // does even when the body throws.
        val oldValue = updateThreadContext(context, null)
        try {
            // A suspend lambda can be called as a function taking an extra Continuation, which
            // returns either its value or COROUTINE_SUSPENDED.
            @Suppress("UNCHECKED_CAST")
            (block as (Continuation<T>) -> Any?)(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }

    if (intermediate !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(intermediate as T))
    }
}

/**
 * Runs [block] with [receiver] in the calling thread under the thread context of [completion].
 */
internal fun <R, T> startUndispatchedWithReceiver(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
){
    val actualCompletion = probeCoroutineCreated(completion)

    val intermediate = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            @Suppress("UNCHECKED_CAST")
            (block as (R, Continuation<T>) -> Any?)(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e:Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }

    if (intermediate !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        actualCompletion.resumeWith(Result.success(intermediate as T))
    }
}

/**
 * Runs [block] in place for [coroutine]; returns its result, or COROUTINE_SUSPENDED while
 * the coroutine has not completed yet.
 */
internal fun <T, R> undispatchedResult(
    coroutine: ScopeCoroutine<T>,
    receiver: R,
    block: suspend R.() -> T
): Any? {
    // Links the coroutine to its parent job before the body runs.
    coroutine.initParentJob()
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as (R, Continuation<T>) -> Any?)(receiver, coroutine)
    } catch (e: Throwable) {
        // A synchronous throw becomes an exceptional result, so it goes through the same
        // completion path as a returned value.
        CompletedExceptionally(e)
    }
    // makeCompletingOnce waits for children: while any still run it reports
    // COMPLETING_WAITING_CHILDREN and the caller gets COROUTINE_SUSPENDED; a failure is rethrown
    // with its stack trace recovered; otherwise the value is unboxed.
    return when {
        result === COROUTINE_SUSPENDED -> COROUTINE_SUSPENDED
        else -> when (val state = coroutine.makeCompletingOnce(result)) {
            COMPLETING_WAITING_CHILDREN -> COROUTINE_SUSPENDED
            is CompletedExceptionally -> throw recoverStackTrace(state.cause, coroutine.uCont)
            else -> state.unboxState()
        }
    }
}
