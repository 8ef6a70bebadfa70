package coroutine.util

/**
 * Marker returned when a suspending function has suspended.
 */
internal fun coroutineSuspended(): Any = SuspendState.COROUTINE_SUSPENDED
