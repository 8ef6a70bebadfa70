/*
 * Shows other apps in a two-column vertical grid. It keeps a typed OtherAppsAdapter reference so
 * clearAdapter can call refreshItems on it before detaching.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import app.binding.adapter.BaseRecyclerView
import app.otherapps.adapter.OtherAppsAdapter

class OtherAppsRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var currentAdapter: OtherAppsAdapter? = null

    override fun initViews() {
        layoutManager = GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false)
    }

    ///////////
    // Public /
    /////////

    fun clearAdapter() {
        currentAdapter?.refreshItems()
        currentAdapter = null
        adapter = null
    }

    fun setOtherAppsAdapter(adapter: OtherAppsAdapter) {
        // Storing the adapter here is what lets a later clearAdapter reach it.
        currentAdapter = adapter
        this.adapter = adapter
    }
}
