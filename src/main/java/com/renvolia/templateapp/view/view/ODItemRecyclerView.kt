/*
 * A vertical list for on-demand items whose setAdapter swaps OnDemandAdapter instances. The
 * previous adapter gets refreshItems and is detached before the new one is stored and attached.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import ondemand.OnDemandAdapter

class ODItemRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var currentAdapter: OnDemandAdapter? = null

    override fun initViews() {
        super.initViews()
        // This runs after the base setup, so this vertical linear layout replaces any manager
        // applied there.
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    ///////////
    // Public /
    /////////

    /** clear the adapter */
    fun clearAdapter() {
        currentAdapter?.refreshItems()
        currentAdapter = null
        adapter = null
    }

    fun setAdapter(adapter: OnDemandAdapter) {
        clearAdapter()
        currentAdapter = adapter
        this.adapter = adapter
    }
}
