package app.binding.image

import android.widget.ImageView
import app.blur.BlurTransformation
import app.image.loadImage
import app.imageload.DefaultRequestFactory
import app.imageload.TransformHolder
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

/**
 * ImageViewLoader.kt
 *
 * This file contains an extension function to load images into ImageView using a custom image loading utility.
 * It supports setting a placeholder, blur, a fallback URL, error and fallback sizes, timeout and alpha.
 */

// Extension function to load an image into an ImageView with optional transformations and placeholders
fun ImageView.loadImage(
    imageUrl: String?,
    fallbackUrl: String?,
    imagePlaceholder: Int?,
    blurRadius: Int?,
    errorSize: Float?,
    fallbackSize: Float?,
    timeout: Int?,
    alpha: Float?
) {
    // Start the image loading builder based on the image URL
    val builder = imageUrl.orEmpty()
        .loadImage(DefaultRequestFactory())

    // Set a placeholder if provided
    if (imagePlaceholder != null) {
        // The resource placeholder is set first; the blur holder below is set as well when a
        // radius is given.
        builder.setPlaceholderResId(imagePlaceholder)
    }

    // Set the fallback URL
    builder.setTag(fallbackUrl.orEmpty())

    // Apply a blur transformation if specified
    if (blurRadius != null && blurRadius >= 0) {
        builder.setPlaceholder(
            TransformHolder().apply {
                setTransform(
                    BlurTransformation(
                        imageUrl,
                        WeakReference(context),
                        blurRadius
                    )
                )
            }
        )
    }

    // Apply the same blur to the fallback image
    if (blurRadius != null && blurRadius >= 0) {
        // Uses the same radius check as the placeholder, but blurs the fallback URL, so a null
        // fallback URL is still passed through.
        builder.setFallback(
            TransformHolder().apply {
                setTransform(
                    BlurTransformation(
                        fallbackUrl,
                        WeakReference(context),
                        blurRadius
                    )
                )
            }
        )
    }

    // Set error and fallback values, rounded to whole numbers
    if (errorSize != null && fallbackSize != null &&
        errorSize >= 0 && fallbackSize >= 0
    ) {
        // Both values are applied together or not at all: if either is null or negative, neither
        // is set.
        builder.setFallbackResId(fallbackSize.roundToInt())
        builder.setErrorResId(errorSize.roundToInt())
    }

    // Set timeout if exists
    timeout?.let {
        // Passed through unchanged; no range check is made here.
        builder.withTimeout(
            timeout
        )
    }

    // Set alpha transparency if exists
    alpha?.let {
        // Passed through unchanged, with no clamping to any range.
        builder.withAlpha(
            alpha
        )
    }

    // Load the configured request into the ImageView
    builder.into(this)
}
