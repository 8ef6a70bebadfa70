/*
 * Sets the selected-tab indicator color from a hex string, ignoring null.
 */
package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMTabLayout
import framework.utils.extensions.toColor

fun AIMTabLayout.setIndicatorColorHex(colorHex: String?) {
    colorHex ?: return
    setSelectedTabIndicatorColor(colorHex.toColor())
}
