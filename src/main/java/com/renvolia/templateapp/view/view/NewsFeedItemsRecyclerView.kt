/*
 * A vertical list for news feed items. It keeps a typed reference to its NewsListAdapter so the
 * old adapter gets a refreshItems call when it is cleared or replaced.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import app.news.NewsListAdapter

class NewsFeedItemsRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var currentAdapter: NewsListAdapter? = null

    override fun initViews() {
        super.initViews()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    ///////////
    // Public /
    /////////
    fun clearAdapter() {
        currentAdapter?.refreshItems()
        currentAdapter = null
        adapter = null
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    fun setAdapter(adapter: NewsListAdapter) {
        // Clearing first means the outgoing adapter always gets refreshItems before the new one is
        // attached.
        clearAdapter()
        currentAdapter = adapter
        this.adapter = adapter
    }
}
