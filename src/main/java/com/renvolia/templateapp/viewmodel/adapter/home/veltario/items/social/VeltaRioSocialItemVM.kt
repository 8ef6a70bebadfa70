/*
 * Builds the display text for one social post cell on top of a wrapped SocialItemVM and reports
 * clicks on the cell through SocialItemClickListener. bind forwards the item to the wrapped view
 * model and then derives the title, time text and description from the item and from that view
 * model. The getters return null until the first bind. dispatchClick sends the last bound item to
 * the owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.social

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.viewmodel.adapter.social.SocialItemVM

class VeltaRioSocialItemVM : SingleListenerViewModel<VeltaRioSocialItemVM.SocialItemClickListener>() {

    private val itemVM: Lazy<SocialItemVM> = ParentAIMViewModelLazy(this, SocialItemVM::class)

    private var socialItem: SocialItem? = null
    lateinit var strings: Languages.Language.Strings

    fun getItemVM() = itemVM.value

    private var title: String? = null
    fun getTitle() = title

    private var timeText: String? = null
    fun getTimeText() = timeText

    private var description: String? = null
    fun getDescription() = description

    fun bind(socialItem: SocialItem) {

        // The wrapped view model must be bound first because timeText below reads its time text.
        getItemVM().apply {
            bind(socialItem)
        }

        this.socialItem = socialItem

        // The title is the sender name followed by a dash. For example, fromName "News Desk" gives
        // "News Desk - ".
        title = "${socialItem.fromName} - "

        // toString() turns whatever the wrapped view model holds into a String. If that value is
        // null, Kotlin gives the text "null" rather than a null.
        timeText = getItemVM().timeText.toString()

        // Facebook, Twitter and untyped items show their text; all other types show the caption
        description = if (socialItem.type in listOf(
                SocialItem.SocialType.FACEBOOK, SocialItem.SocialType.TWITTER
            ) || socialItem.type == null
        ) {
            // For example, a TWITTER item with text "Hi" and caption "Photo" shows "Hi", while an
            // item of any other non-null type shows "Photo".
            socialItem.text
        } else {
            socialItem.caption
        }

    }

    fun dispatchClick() {
        // Sends nothing if no item has been bound or no owner is set.
        socialItem?.also { socialItem -> owner?.onSocialItemClick(socialItem) }
    }

    override fun onStart() {
        super.onStart()
    }

    interface SocialItemClickListener : SingleListenerViewModel.Owner<VeltaRioSocialItemVM> {
        fun onSocialItemClick(socialItem: SocialItem)
    }

}
