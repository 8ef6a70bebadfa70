/*
 * Wraps one social list row. bind stores the SocialItem, hands it to a child SocialItemVM for the
 * shared fields, and fills the sender name, caption and network icon. Taps and share presses are
 * then routed back to the owning listener with the stored item, so bind must run before either
 * handler does anything.
 */
package com.renvolia.templateapp.viewmodel.adapter.social

import app.base.SingleListenerViewModel
import app.bootstrap.DrawableResources
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.view.view.SocialItemAction

/**
 * View model acting as the bridge from the `SocialItem` object model to
 * the `SocialItemVM`.
 */
class SocialListItemVM: SingleListenerViewModel<SocialListItemVM.SocialListItemListener>()
{
    interface SocialListItemListener: Owner<SocialListItemVM>
    {
        fun onItemClick(item: SocialItem)
        fun onItemAction(action: SocialItemAction, item: SocialItem)
    }

    // private vars
    private var item: SocialItem? = null

    // public vars
    val socialItemVM by ParentAIMViewModelLazy(this, SocialItemVM::class)

    var fromName: String? = null
        private set(mFromName) { field = mFromName }

    var caption: String? = null
        private set(mCaption) { field = mCaption }

    var iconRes: Int? = null
        private set(mIconRes) { field = mIconRes }

    // Functions
    fun bind(socialItem: SocialItem)
    {
        // Kept so the tap and share handlers can hand this same item back to the owner.
        item = socialItem

        // helper socialItemVM
        socialItemVM.bind(socialItem)

        fromName = socialItem.fromName
        caption = socialItem.caption

        // Only Facebook, Twitter and Instagram set an icon; any other type leaves iconRes as an
        // earlier bind left it, null at first.
        when(socialItem.type)
        {
            SocialItem.SocialType.FACEBOOK  -> iconRes = DrawableResources.facebookIcon
            SocialItem.SocialType.TWITTER   -> iconRes = DrawableResources.twitterIcon
            SocialItem.SocialType.INSTAGRAM -> iconRes = DrawableResources.instagramIcon
            else -> {}
        }
    }

    /**
     * Does nothing before bind has stored an item or while no owner is attached.
     */
    fun onItemTapped() { item?.let { owner?.onItemClick(it) } }

    fun onShareClick() { item?.let { owner?.onItemAction(SocialItemAction.SHARE, it) } }
}
