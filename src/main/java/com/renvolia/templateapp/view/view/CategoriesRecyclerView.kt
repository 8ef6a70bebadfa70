/*
 * A vertical, non-reversed list for category rows. It keeps its adapter so that, on replacement or
 * detach from the window, the old adapter's items are refreshed and the list is detached from it
 * before anything new is set.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import app.categories.adapter.CategoryRowAdapter

class CategoriesRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {
    private var categoriesAdapter: CategoryRowAdapter? = null

    fun clearAdapter() {
        categoriesAdapter?.refreshItems()
        categoriesAdapter = null
        super.setAdapter(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAdapter()
    }

    fun setAdapter(adapter: CategoryRowAdapter) {
        clearAdapter()
        categoriesAdapter = adapter
        // super reaches RecyclerView's own setter; the unqualified call would resolve to this
        // CategoryRowAdapter overload and loop.
        super.setAdapter(adapter)
    }

    override fun initViews() {
        super.initViews()
        this.layoutManager = LinearLayoutManager(
            this.context, RecyclerView.VERTICAL, false
        )
    }
}
