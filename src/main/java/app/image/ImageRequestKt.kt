package app.image

import app.image.request.ImageRequestBuilder
import app.imageload.DefaultRequestFactory
import graphics.BitmapTransform

infix fun String.loadImage(factory: DefaultRequestFactory): ImageRequestBuilder<BitmapTransform> {
    return buildImageRequest(this, factory)
}

fun buildImageRequest(
    imageUrl: String,
    factory: DefaultRequestFactory
): ImageRequestBuilder<BitmapTransform> {
    // The URL is set only as the fallback URL of a fresh factory request.
    return factory.createRequest().withFallbackUrl(imageUrl)
}
