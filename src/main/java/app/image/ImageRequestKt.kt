package app.image

import android.graphics.Bitmap
import app.image.request.ImageRequestBuilder
import app.imageload.DefaultRequestFactory
import com.bumptech.glide.load.Transformation

infix fun String.loadImage(factory: DefaultRequestFactory): ImageRequestBuilder<Transformation<Bitmap>> {
    return buildImageRequest(this, factory)
}

fun buildImageRequest(
    imageUrl: String,
    factory: DefaultRequestFactory
): ImageRequestBuilder<Transformation<Bitmap>> {
    // withFallbackUrl stores the URL as the main URL of a fresh factory request.
    return factory.createRequest().withFallbackUrl(imageUrl)
}
