package app.logging

/**
 * Every level takes a message plus extra string params; the throwable-taking levels accept null
 * when no exception is attached.
 */
interface Logger {

    fun logError(message: String, throwable: Throwable?, vararg params: String)
    fun logWarning(
        message: String,
        throwable: Throwable?,
        vararg params: String
    )

    fun logDebug(message: String, vararg params: String)
    fun logInfo(message: String, vararg params: String)
    fun logFailure(
        message: String,
        throwable: Throwable?,
        vararg params: String
    )

    fun logTrace(message: String, vararg params: String)
    fun logNotice(message: String, vararg params: String)

    fun logEvent(message: String, vararg params: String)

}
