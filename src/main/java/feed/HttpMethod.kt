/*
 * The HTTP verbs a feed request can use.
 */
package feed

enum class HttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    DELETE,
    PATCH
}
