/*
 * Sets an AimTextView's text size in sp, using 0 when the size is null.
 */
package app.binding.adapter

import android.util.TypedValue
import com.renvolia.framework.mvvvm.view.AimTextView

fun AimTextView.setTextSize(textSize: Float?) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize ?: 0f)
}
