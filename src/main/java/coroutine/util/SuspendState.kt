package coroutine.util

/**
 * Markers for the suspension state of a coroutine.
 */
internal enum class SuspendState {
    /**
     * Returned by coroutineSuspended() to signal suspension instead of a value.
     */
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
