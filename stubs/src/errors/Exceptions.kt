// Stand-in for the server-side ad SDK's exception helper (errors.Exceptions): a throwable described
// for the log.
package errors

object Exceptions {

    fun describe(throwable: Throwable): String = "${throwable.javaClass.simpleName}: ${throwable.message}"
}
