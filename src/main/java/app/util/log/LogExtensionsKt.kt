/*
 * Extension functions that tag each message with the receiver's class name and forward it to
 * AppContext.tracker, so nothing is logged while tracker is null. Most top-level forms that take
 * the object explicitly carry JvmName annotations because they would otherwise share a JVM
 * signature with the extension they call.
 */
package app.util.log

import app.context2.AppContext

/**
 * Anonymous classes have an empty simple name, so the tag comes from the nearest named enclosing
 * class, e.g. an object inside Foo gives "Foo"; with none, "Unknown".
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

fun Any.logDebug(vararg msg: String) {
    AppContext.tracker?.logDebug(getObjectTag(), *msg)
}

fun Any.logErrorWithThrowable(e: Throwable, vararg msg: String) {
    AppContext.tracker?.logErrorWithThrowable(getObjectTag(), e, *msg)
}

fun Any.logError(vararg msg: String) {
    AppContext.tracker?.logError(getObjectTag(), *msg)
}

fun Any.logInfoWithThrowable(e: Throwable, vararg msg: String) {
    AppContext.tracker?.logInfoWithThrowable(getObjectTag(), e, *msg)
}

fun Any.logInfo(vararg msg: String) {
    AppContext.tracker?.logInfo(getObjectTag(), *msg)
}

fun Any.logVerbose(vararg msg: String) {
    AppContext.tracker?.logVerbose(getObjectTag(), *msg)
}

fun Any.logWarnWithThrowable(e: Throwable, vararg msg: String) {
    AppContext.tracker?.logWarnWithThrowable(getObjectTag(), e, *msg)
}

fun Any.logWarn(vararg msg: String) {
    AppContext.tracker?.logWarn(getObjectTag(), *msg)
}

/**
 * JvmName keeps this getter from clashing with getObjectTag, which compiles to the same static
 * signature.
 */
val Any.objectTag: String
    @JvmName("objectTagOf") get() = getObjectTag()

/**
 * Forms that take the tagged object as their first argument, for callers outside that object.
 */
@JvmName("logDebugFor")
fun logDebug(obj: Any, vararg msg: String) = obj.logDebug(*msg)

@JvmName("logErrorWithThrowableFor")
fun logErrorWithThrowable(obj: Any, e: Throwable, vararg msg: String) = obj.logErrorWithThrowable(e, *msg)

@JvmName("logErrorFor")
fun logError(obj: Any, vararg msg: String) = obj.logError(*msg)

/**
 * Overload of logError that takes a Throwable and logs it through the error-with-throwable path.
 */
@JvmName("logErrorWithThrowableOf")
fun logError(obj: Any, e: Throwable, vararg msg: String) = obj.logErrorWithThrowable(e, *msg)

@JvmName("logInfoWithThrowableFor")
fun logInfoWithThrowable(obj: Any, e: Throwable, vararg msg: String) = obj.logInfoWithThrowable(e, *msg)

@JvmName("logInfoFor")
fun logInfo(obj: Any, vararg msg: String) = obj.logInfo(*msg)

@JvmName("logVerboseFor")
fun logVerbose(obj: Any, vararg msg: String) = obj.logVerbose(*msg)

@JvmName("logWarnWithThrowableFor")
fun logWarnWithThrowable(obj: Any, e: Throwable, vararg msg: String) = obj.logWarnWithThrowable(e, *msg)

@JvmName("logWarnFor")
fun logWarn(obj: Any, vararg msg: String) = obj.logWarn(*msg)
