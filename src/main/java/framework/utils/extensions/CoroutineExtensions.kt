/*
 * Runs a block as a new child coroutine of a given scope, either fire-and-forget or as a Deferred
 * result. The receiver overloads choose Dispatchers.IO and forward to the explicit-scope
 * functions.
 */
package framework.utils.extensions

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope
import kotlin.coroutines.CoroutineContext

fun CoroutineScope.startJob(
    block: suspend CoroutineScope.() -> Unit
) {
    startJob(this, Dispatchers.IO, block)
}

fun <T> CoroutineScope.startTaskAsync(
    block: suspend CoroutineScope.() -> T
) = startTaskAsync(this, Dispatchers.IO, block)

fun startJob(
    parentScope: CoroutineScope,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit
) {
    parentScope.launch(coroutineContext) {
        // supervisorScope stops a failing child launched inside block from cancelling its
        // siblings, but an exception from block itself still fails this job.
        supervisorScope {
            block()
        }
    }
}

fun <T> startTaskAsync(
    parentScope: CoroutineScope,
    coroutineContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) = parentScope.async(coroutineContext) {
    supervisorScope {
        block()
    }
}
