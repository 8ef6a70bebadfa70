/*
 * Tints an ImageView's current drawable in place, and a null color leaves the image untouched.
 */
package framework.utils.extensions

import android.widget.ImageView
import androidx.annotation.ColorInt
import drawable.tint

fun ImageView.setTint(@ColorInt integer: Int?) {
    integer?.let { setImageDrawable(drawable?.tint(it)) }
}
