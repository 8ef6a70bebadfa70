/*
 * Logging contract with five levels, from verbose to error. Each call takes a message plus
 * optional string params, and the info, warn and error levels also have variants that carry a
 * nullable throwable.
 */
package app.logging

interface Logger {

    fun logWarnWithThrowable(message: String, throwable: Throwable?, vararg params: String)
    fun logErrorWithThrowable(
        message: String,
        throwable: Throwable?,
        vararg params: String
    )

    fun logInfo(message: String, vararg params: String)
    fun logDebug(message: String, vararg params: String)
    fun logInfoWithThrowable(
        message: String,
        throwable: Throwable?,
        vararg params: String
    )

    fun logWarn(message: String, vararg params: String)
    fun logError(message: String, vararg params: String)

    fun logVerbose(message: String, vararg params: String)

}
