/*
 * A vertical list for action-sheet items that keeps its own reference to the adapter so it can
 * clear it. Setting a new adapter first clears the previous one, and leaving the window clears the
 * current one.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import actionsheet.ActionSheetAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.adapter.BaseRecyclerView

class ActionBottomSheetRecyclerView(context: Context, attrs: AttributeSet) :
        BaseRecyclerView(context, attrs) {

    private var bottomSheetAdapter: ActionSheetAdapter? = null

    fun clearAdapter() {
        // Does nothing when no adapter is held, so repeated calls, such as one from detaching
        // after a manual clear, are harmless.
        bottomSheetAdapter?.let {
            it.clear()
            bottomSheetAdapter = null
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAdapter()
    }

    fun setVeltaRioAdapter(adapter: ActionSheetAdapter?) {
        clearAdapter()
        bottomSheetAdapter = adapter
        setAdapter(adapter)
    }

    override fun initViews() {
        super.initViews()
        this.layoutManager = LinearLayoutManager(this.context)
    }

}
