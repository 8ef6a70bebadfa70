/*
 * Hands out image request builders; the star projection hides their value type.
 */
package app.image.request

interface ImageRequestProvider {
    fun createRequest(): ImageRequestBuilder<*>
}
