/*
 * Holds a ChannelAdapter for a channel list. setAdapter always clears the previous adapter,
 * calling its refreshItems, before attaching the new one.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import app.binding.adapter.BaseRecyclerView
import channel.ChannelAdapter

class ODChannelsRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var currentAdapter: ChannelAdapter? = null

    ///////////
    // Public /
    /////////

    /** clear the adapter */
    fun clearAdapter() {
        currentAdapter?.refreshItems()
        currentAdapter = null
        // Both the typed reference and the RecyclerView's adapter are dropped, so nothing stays
        // attached.
        adapter = null
    }

    fun setAdapter(adapter: ChannelAdapter) {
        clearAdapter()
        currentAdapter = adapter
        this.adapter = adapter
    }
}
