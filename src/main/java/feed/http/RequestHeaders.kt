/*
 * Builds the default request headers (User-Agent, Basic Authorization and Content-Type) from its
 * fields into one map that persists across calls, so values added earlier through addHeader stay
 * in the map that getHeaders returns.
 */
package feed.http

import okhttp3.Credentials

class RequestHeaders(override val userAgent: String? = System.getProperty("http.agent"),
                     override var username: String? = null,
                     override var password: String? = null,
                     override var contentType: String? = null): feed.RequestHeaders(userAgent, username, password, contentType) {

    /**
     * The same map is returned by every getHeaders call, so callers that write into it change what
     * later calls return.
     */
    private val headers = HashMap<String, String>()

    override fun getHeaders(): HashMap<String, String> {

        userAgent?.let { headers["User-Agent"] = it }

        // Authorization is added only when both the username and the password are non-null.
        password?.let { password ->
            username?.let { username ->
                val credentials = Credentials.basic(username, password)
                headers["Authorization"] = credentials
            }
        }

        contentType?.let { headers["Content-Type"] = it }
        return headers
    }

    override fun addHeader(key: String, value: String) {
        // Every character outside letters, digits and spaces is removed from the value, so "a-b/c"
        // is stored as "abc".
        headers[key] = value.replace(Regex("[^A-Za-z0-9 ]"), "")
    }
}
