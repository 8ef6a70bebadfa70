/*
 * Two-column vertical grid for a StationsAdapter. clearAdapter is public and is not called from
 * this class, so releasing the adapter is left to the caller; setting a new adapter just replaces
 * the held reference.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.stations.StationsAdapter
import app.binding.adapter.BaseRecyclerView

class StationsRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private var stationsAdapter: StationsAdapter? = null

    fun clearAdapter() {
        stationsAdapter?.refreshItems()
        stationsAdapter = null
        setAdapter(null)
    }

    fun setStationsAdapter(stationsAdapter: StationsAdapter) {
        this.stationsAdapter = stationsAdapter
        setAdapter(stationsAdapter)
    }

    override fun initViews() {
        // Span count 2 puts two items in each row.
        val layoutManager = GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
        setLayoutManager(layoutManager)
    }
}
