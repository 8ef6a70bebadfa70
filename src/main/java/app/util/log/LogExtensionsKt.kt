package app.util.log

import app.context2.AppContext

/**
 * Anonymous classes have an empty simpleName, so the tag falls back to the enclosing class, then
 * "Unknown".
 */
fun Class<*>.getClassTag(): String {
    return if (this.simpleName.isEmpty()) {
        this.enclosingClass?.getClassTag() ?: "Unknown"
    } else {
        this.simpleName
    }
}

fun Any.getObjectTag(): String {
    return this.javaClass.getClassTag()
}

/**
 * Extension names differ from the Logger methods they call; for example, logDebug calls logInfo
 * and logError calls logNotice.
 */
fun Any.logDebug(vararg msg: String) {
    AppContext.logger?.logInfo(getObjectTag(), *msg)
}

fun Any.logErrorWithThrowable(e: Throwable, vararg msg: String) {
    AppContext.logger?.logWarning(getObjectTag(), e, *msg)
}

fun Any.logError(vararg msg: String) {
    AppContext.logger?.logNotice(getObjectTag(), *msg)
}

fun Any.logInfoWithThrowable(e: Throwable, vararg msg: String) {
    AppContext.logger?.logFailure(getObjectTag(), e, *msg)
}

fun Any.logInfo(vararg msg: String) {
    AppContext.logger?.logDebug(getObjectTag(), *msg)
}

fun Any.logVerbose(vararg msg: String) {
    AppContext.logger?.logEvent(getObjectTag(), *msg)
}

fun Any.logWarnWithThrowable(e: Throwable, vararg msg: String) {
    AppContext.logger?.logError(getObjectTag(), e, *msg)
}

fun Any.logWarn(vararg msg: String) {
    AppContext.logger?.logTrace(getObjectTag(), *msg)
}
