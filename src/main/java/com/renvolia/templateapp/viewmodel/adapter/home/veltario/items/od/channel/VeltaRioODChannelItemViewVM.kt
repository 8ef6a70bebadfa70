/*
 * Adapts an ODChannelItemViewVM for a home-screen cell and turns a click on that cell into a
 * FeedClickListener callback. bind stores the feed and forwards feature and feed to the wrapped
 * view model, and dispatchFeedClick then reports that stored feed to the owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od.channel

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM

class VeltaRioODChannelItemViewVM : SingleListenerViewModel<VeltaRioODChannelItemViewVM.FeedClickListener>() {

    private val itemVM: Lazy<ODChannelItemViewVM> = ParentAIMViewModelLazy(this, ODChannelItemViewVM::class)

    /**
     * Set by bind and read by dispatchFeedClick. It stays null until the first bind, so a click
     * before then sends nothing.
     */
    private var feed: Feed? = null

    fun getItemVM() = itemVM.value

    fun bind(feature: Feature, channel: Feed) {
        feed = channel
        getItemVM().bind(feature, channel)
    }

    fun dispatchFeedClick() {
        // Does nothing when no owner is set.
        feed?.also { feed -> owner?.onFeedClick(feed) }
    }

    interface FeedClickListener : SingleListenerViewModel.Owner<VeltaRioODChannelItemViewVM> {
        fun onFeedClick(feed: Feed)
    }

}
