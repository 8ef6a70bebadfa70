/*
 * Turns a URL into the one to use for a given bearer.
 */
package app.model.player

interface UrlResolver {
    fun resolveUrl(url: String, bearer: Bearer): String
}
