/*
 * Binding setters for an AimButton's text color and size; hex colors are converted with toColor
 * and then go through setTextColors.
 */
package app.binding.adapter

import android.content.res.ColorStateList
import android.util.TypedValue
import com.renvolia.framework.mvvvm.view.AimButton
import framework.utils.extensions.toColor

fun AimButton.setTextColors(
    colorPressed: Int?,
    colorDef: Int?
) {
    // Both colors are required. The pressed entry comes first because the first matching state set
    // wins, and the empty set matches every other state.
    if (colorPressed != null && colorDef != null) {
        setTextColor(
            ColorStateList(
                arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
                intArrayOf(colorPressed, colorDef)
            )
        )
    }
}

fun AimButton.setTextColorsFromHex(
    colorPressed: String?,
    colorDef: String?
) {
    setTextColors(
        colorPressed?.toColor(),
        colorDef?.toColor()
    )
}

fun AimButton.setTextSize(textSize: Float?) {
    // A null size becomes 0sp rather than being skipped.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize ?: 0f)
}
