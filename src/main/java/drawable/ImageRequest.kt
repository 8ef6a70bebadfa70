/*
 * Turns an image URL into a request builder obtained from the given provider, with the URL set as
 * the builder's fallback URL.
 */
package drawable

import app.image.request.ImageRequestBuilder
import app.image.request.ImageRequestProvider

fun String.toImageRequest(factory: ImageRequestProvider): ImageRequestBuilder<*> = assembleImageRequest(this, factory)

fun assembleImageRequest(imageUrl: String, factory: ImageRequestProvider): ImageRequestBuilder<*> = factory.createRequest()
		.withFallbackUrl(imageUrl)
