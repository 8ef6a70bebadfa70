/*
 * Backs one row of an on-demand list by pairing a child ODItemVM with an MPUAdvertVM. bind stores
 * the item, passes it and its playlist to the child, and builds an advert request only when an
 * advert is given. isPlayable forwards to the child.
 */
package com.renvolia.templateapp.viewmodel.adapter.od

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import app.model.player.MediaService

class ODListItemVM : SingleListenerViewModel<ODListItemVM.Listener>() {

    val odItemVM: ODItemVM by ParentAIMViewModelLazy(this, ODItemVM::class)

    val mpuAdvertVM: MPUAdvertVM by ParentAIMViewModelLazy(this, MPUAdvertVM::class)

    public fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>, advert: Startup.Advert?, advertPosition: Int) {
        this.odItem = odItem

        odItemVM.bind(theme, odItem, playlist)

        if (advert != null) {
            mpuAdvertVM.buildAdRequest(advert, advertPosition)
        }
    }

    private var odItem: ODItem? = null

    public fun isPlayable(mediaService: MediaService): Boolean = odItemVM.isPlayable(mediaService)

    /**
     * Passes the stored item and this view model to the owner; nothing happens before bind has
     * stored an item.
     */
    fun onMoreClicked() {
        odItem?.let {
            owner?.onAction(SocialItemAction.MORE, it, this)
        }
    }

    interface Listener : SingleListenerViewModel.Owner<ODListItemVM> {

        fun onAction(action: SocialItemAction, item: ODItem, callback: ODListItemVM)

    }
}
