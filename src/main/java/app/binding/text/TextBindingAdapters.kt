package app.binding.text

import android.widget.TextView
import androidx.databinding.BindingAdapter

object TextBindingAdapters {
    @BindingAdapter("text")
    @JvmStatic
    fun setText(view: TextView, text: String?) {
        // Skips the write when the text is unchanged, so a rebind does not reset the cursor or layout.
        if (view.text?.toString() == text) return
        view.text = text
    }
}
