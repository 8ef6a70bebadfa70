/*
 * A vertical, non-reversed list for area rows that tracks its adapter so it can refresh that
 * adapter's items and detach the list from it whenever the adapter is replaced or the view leaves
 * the window.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.adapter.BaseRecyclerView
import area.AreaAdapter

class AreasRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {
    private var areasAdapter: AreaAdapter? = null

    fun clearAdapter() {
        areasAdapter?.refreshItems()
        areasAdapter = null
        super.setAdapter(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAdapter()
    }

    fun setAdapter(adapter: AreaAdapter) {
        clearAdapter()
        areasAdapter = adapter
        // super is needed here because a plain setAdapter(adapter) would resolve to this same
        // AreaAdapter overload and recurse.
        super.setAdapter(adapter)
    }

    override fun initViews() {
        super.initViews()
        this.layoutManager = LinearLayoutManager(
                this.context, LinearLayoutManager.VERTICAL, false)
    }
}
