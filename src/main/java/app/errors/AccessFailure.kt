/*
 * Wraps an IllegalAccessException in a plain Exception, keeping it as the cause.
 */
package app.errors

class AccessFailure(cause: IllegalAccessException) : Exception(cause)
