/*
 * A vertical, non-reversed list for catch-up items that holds its adapter in a field. Replacing
 * the adapter, or detaching from the window, first refreshes the old adapter's items and then
 * detaches the list from it.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import catchup.CatchupItemAdapter

class CatchupItemRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {
    private var catchupAdapter: CatchupItemAdapter? = null

    fun clearAdapter() {
        catchupAdapter?.refreshItems()
        catchupAdapter = null
        super.setAdapter(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAdapter()
    }

    fun setAdapter(adapter: CatchupItemAdapter) {
        // Clearing first means the previous adapter's items are refreshed before that adapter is
        // dropped.
        clearAdapter()
        catchupAdapter = adapter
        // Goes to RecyclerView's setter directly; calling setAdapter(adapter) unqualified would
        // re-enter this overload.
        super.setAdapter(adapter)
    }

    override fun initViews() {
        super.initViews()
        this.layoutManager = LinearLayoutManager(
                this.context, RecyclerView.VERTICAL, false)
    }
}
