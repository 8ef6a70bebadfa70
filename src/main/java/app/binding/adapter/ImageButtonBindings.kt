package app.binding.adapter

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.renvolia.framework.mvvvm.view.AIMImageButton
import drawable.tint
import framework.utils.extensions.toColor

/**
 * Apply tint to button icon
 */
fun AIMImageButton.setIconTint(@ColorInt color: Int?) {
    // A null colour leaves the icon untinted.
    color ?: return
    drawable.tint(color)
}

/**
 * Apply tint to button icon
 */
fun AIMImageButton.setIconTintHex(colorHex: String?) {

    // A null hex leaves the icon as it is.
    colorHex ?: return

    setIconTint(colorHex.toColor())
}

/**
 * Bind img resource
 */
fun AIMImageButton.setImageRes(@DrawableRes imgRes: Int?) {

    // A null resource keeps the current image.
    imgRes ?: return

    setImageResource(imgRes)
}
