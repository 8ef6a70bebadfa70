/*
 * Tints an AIMFloatingActionButton's background and icon; a null color leaves it unchanged, and
 * the hex form converts with toColor first.
 */
package app.binding.adapter

import android.content.res.ColorStateList
import androidx.annotation.ColorInt
import com.renvolia.framework.mvvvm.view.AIMFloatingActionButton
import drawable.tint
import framework.utils.extensions.toColor

fun AIMFloatingActionButton.setBackgroundTint(color: Int?) {
    color ?: return
    // valueOf applies one color to every state.
    backgroundTintList = ColorStateList.valueOf(color)
}

fun AIMFloatingActionButton.setBackgroundTintHex(colorHex: String?) {
    colorHex?.toColor()?.let { setBackgroundTint(it) }
}

fun AIMFloatingActionButton.setIconTint(@ColorInt color: Int?) {
    color ?: return
    setImageDrawable(drawable.tint(color))
}
