/*
 * Holds the display values of one social post: bind copies the image URL and text from a
 * SocialItem and turns its publish time into a relative time string using the current strings.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.styles.Styles

class SocialItemVM: SingleListenerViewModel<Any>()
{
    // parent vars
    lateinit var style   : Styles.Style
    lateinit var strings : Languages.Language.Strings
    lateinit var primaryColor: ColorName

    var imageUrl: String? = null
        private set(mImageUrl) { field = mImageUrl }

    var timeText: String? = null
        private set(mTimeText) { field = mTimeText }

    var text: String? = null
        private set(mText) { field = mText }

    fun bind(item: SocialItem)
    {
        style = style
        strings = strings
        imageUrl = item.imageUrl
        // strings must be set before bind, because reading an unset lateinit throws; a null
        // publishTime leaves timeText null.
        timeText = item.publishTime?.let { item.getTimeFromNow(it, strings) }
        text = item.text

    }
}
