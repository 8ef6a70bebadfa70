/*
 * Radio button that sets its typeface through FontCache. It reads the name from a font attribute,
 * and falls back to the android:tag attribute when that attribute is absent.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.Resources
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton
import app.binding.text.AttrIds
import ui.font.FontCache

/**
 * Text view which inflates its font from a font file or string resource using the [FontCache] if
 * specified.
 */

class AIMRadioButton @JvmOverloads constructor(context: Context, attributes: AttributeSet) :
    AppCompatRadioButton(context, attributes) {

    init {
        val array = context.obtainStyledAttributes(attributes, AttrIds.radioButton, 0, 0)
        val tag = array.getString(AttrIds.radioButtonFont)
        array.recycle()
        val finalTag = tag
            ?: attributes.getAttributeValue("http://schemas.android.com/apk/res/android", "tag")
        try {
            finalTag?.let {
                // Once every "@" is removed, the text is looked up as a string resource name. When
                // getIdentifier returns 0, the text itself is the font name; otherwise the
                // string's value is. For example, "roboto" with no such string gives
                // FontCache.getFont("roboto").
                val fontRef = it.replace("@", "")
                val stringIdFromString =
                    context.resources.getIdentifier(fontRef, "string", context.packageName)
                if (stringIdFromString == 0) {
                    typeface = FontCache.getFont(fontRef)
                } else {
                    typeface = context.getString(stringIdFromString).let { fontName ->
                        FontCache.getFont(fontName)
                    }
                }
            }
        } catch (e: Resources.NotFoundException) {
            e.printStackTrace()
        }
    }


}
