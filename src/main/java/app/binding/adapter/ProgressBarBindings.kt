/*
 * Tints an AIMProgressBar's indeterminate drawable from an int color or a hex string; null input
 * leaves it unchanged.
 */
package app.binding.adapter

import androidx.annotation.ColorInt
import com.renvolia.framework.mvvvm.view.AIMProgressBar
import framework.utils.extensions.toColor
import drawable.tint

fun AIMProgressBar.setIndeterminateTint(@ColorInt tintColor: Int?) {
    tintColor?.let { indeterminateDrawable.tint(it) }
}

fun AIMProgressBar.setIndeterminateTintHex(tintColourHex: String?) {
    tintColourHex ?: return
    setIndeterminateTint(tintColourHex.toColor())
}
