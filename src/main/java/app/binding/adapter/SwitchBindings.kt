/*
 * Tints an AIMSwitch's thumb and track drawables; a null color leaves each unchanged.
 */
package app.binding.adapter

import androidx.annotation.ColorInt
import com.renvolia.framework.mvvvm.view.AIMSwitch
import drawable.tint

fun AIMSwitch.setThumbTint(@ColorInt color: Int?) {
    color ?: return
    thumbDrawable.tint(color)
}

fun AIMSwitch.setTrackTint(@ColorInt color: Int?) {
    color ?: return
    trackDrawable.tint(color)
}
