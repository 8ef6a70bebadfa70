package callback

/**
 * Receives the outcome of an asynchronous step.
 */
fun interface ResultCallback<T> {
    fun onResult(result: T)
}
