/*
 * Wraps a channel row. bind keeps the channel for clicks and forwards the feature and channel to
 * the nested ODChannelItemViewVM. onItemClick reports the stored channel to the owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup

class ODChannelListItemViewVM : SingleListenerViewModel<ODChannelListItemViewVM.Listener>() {
    interface Listener : SingleListenerViewModel.Owner<ODChannelListItemViewVM?> {
        fun onChannelClick(channel: Startup.Station.Feed?)
    }

    val itemViewModel by ParentAIMViewModelLazy<ODChannelItemViewVM>(this, ODChannelItemViewVM::class)

    private var channel: Startup.Station.Feed? = null

    fun bind(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
        this.channel = channel
        itemViewModel.bind(feature, channel)
    }

    fun onItemClick() {
        // Does nothing before the first bind or when no owner is attached.
        channel?.also { owner?.onChannelClick(it) }
    }
}
