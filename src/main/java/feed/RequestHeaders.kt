/*
 * Header source for a feed request, carrying an optional user agent, username, password and
 * content type.
 */
package feed

/**
 * Subclasses build the map in getHeaders.
 */
abstract class RequestHeaders(
    open val userAgent: String?,
    open val username: String?,
    open val password: String?,
    open val contentType: String?
) {
    abstract fun getHeaders(): HashMap<String, String>
    abstract fun addHeader(key: String, value: String)

}
