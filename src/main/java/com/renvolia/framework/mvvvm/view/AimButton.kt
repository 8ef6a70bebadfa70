/*
 * Button whose typeface comes from a tag set in layout XML. The constructor reads the tag from the
 * custom attribute set, or from android:tag when that is absent. It recycles the TypedArray once
 * the string is copied out, then resolves the tag to a font through FontCache.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.Resources
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatButton
import ui.font.FontCache
import app.binding.text.AttrIds

class AimButton(context: Context, attrs: AttributeSet) : AppCompatButton(context, attrs) {

    // initialize
    init {
        val typedArray: TypedArray = context
                .obtainStyledAttributes(attrs, AttrIds.AimButtonAttrs, 0, 0)
        val tagName = getTagName(typedArray, attrs)
        typedArray.recycle()
        setTypefaceFromAttr(tagName)
    }

    private fun getTagName(typedArray: TypedArray, attrs: AttributeSet): String? {
        var tagValue: String? = null
        // tagValue is always null here, so the custom attribute is always read, and android:tag is
        // only read when that attribute is missing.
        when (tagValue) {
            null -> tagValue = typedArray.getString(AttrIds.AimButtonTag)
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
                // Removing "@" turns "@font_name" into "font_name", which is first looked up as a
                // string resource; getIdentifier returns 0 when there is no such resource.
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
                // A failed string lookup only prints the stack trace, so the view keeps the
                // typeface it already had.
                e.printStackTrace()
            }
        }
    }

}
