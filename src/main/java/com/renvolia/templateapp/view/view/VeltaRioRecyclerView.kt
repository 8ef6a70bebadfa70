/*
 * A vertical list built on DirectionalTouchRecyclerView that exposes its adapter publicly. Setting
 * an adapter clears the previous one by refreshing its items and detaching it, and passing null
 * leaves the list with no adapter.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.home.belt.VeltaRioAdapter
import app.binding.DirectionalTouchRecyclerView

class VeltaRioRecyclerView(
        context: Context,
        attrs: AttributeSet
) : DirectionalTouchRecyclerView(context, attrs) {

    /**
     * Public and mutable; assigning it directly bypasses the refresh done in clearAdapter.
     */
    var contentAdapter: VeltaRioAdapter? = null

    fun clearAdapter() {
        contentAdapter?.refreshItems()
        contentAdapter = null
        this.adapter = null
    }

    fun setVeltaRioAdapter(adapter: VeltaRioAdapter?) {
        clearAdapter()
        contentAdapter = adapter
        this.adapter = adapter
    }

    override fun initViews() {
        super.initViews()
        this.layoutManager = LinearLayoutManager(this.context)
    }

}
