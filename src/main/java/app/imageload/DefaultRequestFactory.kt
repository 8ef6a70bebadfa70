/*
 * Supplies a new ImageRequest with default settings on each createRequest call.
 */
package app.imageload

import app.image.request.ImageRequestProvider

class DefaultRequestFactory : ImageRequestProvider {
    override fun createRequest(): ImageRequest {
        return ImageRequest()
    }
}
