/*
 * Binding setters for an AIMSearchView. setTint recolors the standard icons and the query text
 * with the given color, but the hint and search plate always get the fixed searchIconTint resource
 * color. setHintText sets the hint through applyTextStyle in the platform dark gray.
 */
package app.binding.adapter

import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import app.binding.text.ColorIds
import app.bootstrap.ViewIds
import com.renvolia.framework.mvvvm.view.AIMSearchView
import drawable.tint

fun AIMSearchView.setListener(l: SearchListener?) = setListener(l)

fun AIMSearchView.setTint(@androidx.annotation.ColorInt color: Int?) {

    color ?: return

    //Standard drawable icons
    tintDrawable(findViewById(ViewIds.searchMagIcon), color)
    tintDrawable(findViewById(ViewIds.searchGoButton), color)
    tintDrawable(findViewById(ViewIds.searchCloseButton), color)
    tintDrawable(findViewById(ViewIds.searchVoiceButton), color)
    tintDrawable(findViewById(ViewIds.searchButton), color)

    // The passed color is not used for the hint or the plate.
    val defTint = ContextCompat.getColor(context, ColorIds.searchIconTint)
    val searchSrcTextView = findViewById<SearchView.SearchAutoComplete>(ViewIds.searchSrcText)

    searchSrcTextView.setHintTextColor(defTint)

    // The plate is optional: a missing view or background is skipped.
    findViewById<View>(ViewIds.searchPlate)?.background?.tint(defTint)

    //Set the text color
    searchSrcTextView.setTextColor(color)
}

fun AIMSearchView.setHintText(text: String?) {
    // A null hint leaves the current one in place.
    text ?: return
    applyTextStyle(
            findViewById<SearchView.SearchAutoComplete>(ViewIds.searchSrcText),
            ContextCompat.getColor(context, android.R.color.darker_gray),
            text)
}
