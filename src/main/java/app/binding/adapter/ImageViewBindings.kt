package app.binding.adapter

import android.graphics.drawable.AnimationDrawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.renvolia.framework.mvvvm.view.AIMImageView
import drawable.tint
import framework.utils.extensions.toColor

/**
 * Start or stop the drawable's animation
 */
fun AIMImageView.setAnimationRunning(running: Boolean?, oneShot: Boolean?) {

    // A null running flag leaves the animation state untouched. Only an AnimationDrawable is
    // started or stopped; any other drawable is ignored.
    running ?: return

    if (drawable is AnimationDrawable) {
        (drawable as AnimationDrawable).apply {
            // When oneShot is not given, the animation plays once rather than looping.
            isOneShot = oneShot ?: true
            if (running) {
                start()
            } else {
                stop()
            }
        }
    }
}

/**
 * Apply tint to image view drawable
 */
fun AIMImageView.setDrawableTint(@ColorInt color: Int?) {
    // A null colour leaves the drawable untinted.
    color ?: return
    drawable.tint(color)
}

/**
 * Apply tint to image view drawable
 */
fun AIMImageView.setDrawableTintHex(colorHex: String?) {

    // A null hex leaves the drawable as it is.
    colorHex ?: return

    setDrawableTint(colorHex.toColor())
}

/**
 * Bind img resource
 */
fun AIMImageView.setImageRes(@DrawableRes imgRes: Int?) {

    // A null resource keeps the current image.
    imgRes ?: return

    setImageResource(imgRes)
}
