@file:OptIn(InternalCoroutinesApi::class)

package coroutines.start

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith

/**
 * Dispatches an already created coroutine through its interceptor.
 * @param completion the coroutine to resume
 * @param fallback resumed with the failure if dispatching throws
 * */
fun startNow(completion: Continuation<Unit>, fallback: Continuation<*>) {
    // Failures from interception or dispatch go to fallback and are not thrown back to the caller.
    try {
        completion
        .intercepted()
        .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        fallback.resumeWith(Result.failure(e))
    }
}

/**
 * Creates a coroutine for [block] and dispatches it.
 */
internal fun <T> startCoroutine(
    block: suspend () -> T,
    completion: Continuation<T>
) {
    try {
        block.createCoroutineUnintercepted(completion)
        .intercepted()
        .resumeCancellableWith(Result.success(Unit))
    } catch (e: Throwable) {
        // Failures from creating or dispatching the coroutine complete it exceptionally and are
        // not thrown to the caller.
        completion.resumeWith(Result.failure(e))
    }
}

/**
 * Creates a coroutine for [block] with [receiver] and dispatches it.
 */
internal fun <R, T> startCoroutineWithReceiver(
    block: suspend R.() -> T,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((exception: Throwable) -> Unit)? = null
) {
    try {
        // onCancellation is passed to the cancellable resume along with the first resume.
        block.createCoroutineUnintercepted(receiver, completion)
        .intercepted()
        .resumeCancellableWith(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        completion.resumeWith(Result.failure(e))
    }
}
