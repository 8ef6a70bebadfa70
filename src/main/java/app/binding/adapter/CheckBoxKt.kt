/*
 * Builds a checkbox button drawable that shows one drawable when pressed or checked and another
 * otherwise. Each drawable is tinted first when its tint is given.
 */
package app.binding.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.renvolia.framework.mvvvm.view.AIMCheckBox
import drawable.tint

fun AIMCheckBox.bindButtonDrawable(
        selectedButtonDrawable: Drawable?,
        buttonDrawable: Drawable?,
        selectedButtonTint: Int?,
        buttonTint: Int?
) {
    // The button is replaced only when both drawables are given; otherwise the current one stays.
    if (selectedButtonDrawable != null && buttonDrawable != null) {
        buttonTint?.let {
            buttonDrawable.tint(it)
        }
        selectedButtonTint?.let {
            selectedButtonDrawable.tint(it)
        }

        val d = StateListDrawable()
        d.addState(intArrayOf(android.R.attr.state_pressed), selectedButtonDrawable)
        d.addState(intArrayOf(android.R.attr.state_checked), selectedButtonDrawable)
        // The empty state set matches every state, so it has to be added last as the fallback.
        d.addState(intArrayOf(), buttonDrawable)
        setButtonDrawable(d)
    }
}
