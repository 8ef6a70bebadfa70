/*
 * Open text view whose typeface is chosen by a tag in layout XML. The tag comes from the custom
 * AimTextView attribute and otherwise from android:tag. It is read and the TypedArray recycled
 * before the tag is resolved, either directly or through a string resource, to a FontCache font.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import ui.font.FontCache
import app.binding.text.AttrIds

open class AimTextView(context: Context, attrs: AttributeSet) : AppCompatTextView(context, attrs) {

    init {
        val typedArray = context
                .obtainStyledAttributes(attrs, AttrIds.AimTextViewAttrs, 0, 0)
        val tagName = getTagName(typedArray, attrs)
        typedArray.recycle()
        setTypefaceFromAttr(tagName)
    }

    private fun getTagName(typedArray: TypedArray, attrs: AttributeSet): String? {
        var tagValue: String? = null

        // Always true on this first check, so the custom attribute takes precedence over
        // android:tag.
        when (tagValue) {
            null -> tagValue = typedArray.getString(AttrIds.AimTextViewTag)
        }

        when (tagValue) {
            null -> tagValue = attrs.getAttributeValue("http://schemas.android.com/apk/res/android",
                    "tag")
        }
        return tagValue
    }

    // Uses the tag as a string resource name when such a resource exists, else as the font name itself
    private fun setTypefaceFromAttr(label: String?) {
        if (label != null) {
            try {
                val xmlTag = label.replace("@", "")
                val xmlId = this.context.resources
                        .getIdentifier(xmlTag, "string", this.context.packageName)
                if (xmlId == 0) {
                    setTypeface(FontCache.getFont(xmlTag))
                } else {
                    val tmp = this.context.getString(xmlId)
                    setTypeface(FontCache.getFont(tmp))
                }
            } catch (e: Resources.NotFoundException) {
                e.printStackTrace()
            }
        }
    }

}
