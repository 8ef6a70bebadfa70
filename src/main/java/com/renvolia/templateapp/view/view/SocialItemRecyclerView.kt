/*
 * Vertical list view that holds one SocialListAdapter at a time. Setting a new adapter first
 * releases the old one, and detaching from the window releases it too, so no adapter stays bound
 * after the view leaves the window.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.social.list.SocialListAdapter
import app.binding.adapter.BaseRecyclerView

class SocialItemRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private var socialAdapter: SocialListAdapter? = null

    fun clearAdapter() {
        // The old adapter gets refreshItems before the reference and the RecyclerView binding are
        // dropped.
        socialAdapter?.refreshItems()
        socialAdapter = null
        setAdapter(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAdapter()
    }

    fun setAdapter(adapter: SocialListAdapter) {
        clearAdapter()
        this.socialAdapter = adapter
        // The cast selects RecyclerView's setAdapter instead of this overload
        setAdapter(adapter as RecyclerView.Adapter<*>)
    }

    override fun initViews() {
        super.initViews()
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        setLayoutManager(layoutManager)
    }
}
