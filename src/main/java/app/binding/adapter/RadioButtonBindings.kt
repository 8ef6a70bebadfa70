/*
 * Styles an AIMRadioButton: two tints become a checked/unchecked ColorStateList on
 * supportButtonTintList, hex strings go through toColor, and text size is set in sp.
 */
package app.binding.adapter

import android.content.res.ColorStateList
import android.util.TypedValue
import com.renvolia.framework.mvvvm.view.AIMRadioButton
import framework.utils.extensions.toColor

fun AIMRadioButton.setButtonTints(buttonTintCheck: Int?, buttonTintUncheck: Int?) {
    if (buttonTintCheck != null && buttonTintUncheck != null) {
        // A negated attribute matches when the state is absent, so the first entry covers
        // unchecked and the second checked; both colors are required.
        supportButtonTintList = ColorStateList(
                arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked)),
                intArrayOf(buttonTintUncheck, buttonTintCheck))
    }
}

fun AIMRadioButton.setButtonTintsHex(buttonTintCheckHex: String?, buttonTintUnCheckHex: String?) {

    buttonTintCheckHex ?: return
    buttonTintUnCheckHex ?: return

    setButtonTints(
            buttonTintCheckHex.toColor(),
            buttonTintUnCheckHex.toColor()
    )
}

fun AIMRadioButton.setTextColor(colorHex: String?) {
    colorHex ?: return
    setTextColor(colorHex.toColor())
}

fun AIMRadioButton.setTextSize(textSize: Float?) {
    // A null size becomes 0sp.
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize ?: 0f)
}
