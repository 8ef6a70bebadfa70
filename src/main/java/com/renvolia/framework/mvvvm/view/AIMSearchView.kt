/*
 * Search view that registers itself as its own query listener while attached. It relays submits
 * and text changes to a SearchListener given through setListener. Two helpers style the inner text
 * field and tint an icon from outside. Detaching drops both the registration and the relay target.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.SearchView
import app.binding.adapter.SearchListener
import drawable.tint
import ui.font.FontCache

class AIMSearchView(context: Context, set: AttributeSet?) : SearchView(context, set),
    SearchView.OnQueryTextListener {

    private var queryListener: SearchListener? = null

    /**
     * With no relay target, returning false lets SearchView carry out its default handling.
     */
    override fun onQueryTextSubmit(s: String?): Boolean = queryListener?.onQueryTextSubmit(s) ?: false

    override fun onQueryTextChange(s: String?): Boolean = queryListener?.onQueryTextChange(s) ?: false

    fun applyTextStyle(autoTextView: SearchAutoComplete?, @ColorInt colour: Int, fontRef: String?) {
        if (autoTextView == null) return
        autoTextView.setTextColor(colour)
        val context = autoTextView.context
        fontRef?.let {
            // As in the radio button, a string resource of this name supplies the font name;
            // otherwise the name itself goes to FontCache.
            val fontFileOrStringName = it.replace("@", "")
            val stringIdFromString =
                context.resources.getIdentifier(fontFileOrStringName, "string", context.packageName)
            if (stringIdFromString == 0) {
                autoTextView.typeface = FontCache.getFont(fontFileOrStringName)
            } else {
                autoTextView.typeface =
                    context.getString(stringIdFromString).let { fontName ->
                        FontCache.getFont(fontName)
                    }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnQueryTextListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        setOnQueryTextListener(null)
        // After a detach, setListener must be called again or queries reach no one.
        queryListener = null
    }

    fun tintDrawable(view: ImageView?, @ColorInt colour: Int) {
        if (view == null) return
        val drawable = view.drawable
        drawable.tint(colour)
    }

    fun setListener(listener: SearchListener?) {
        this.queryListener = listener
    }
}
