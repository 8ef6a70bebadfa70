/*
 * RecyclerView holding one TrackListAdapter, exposed read-only through tracksAdapter; each
 * setAdapter call first clears the previous adapter with refreshItems and unbinding.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import tracks.list.TrackListAdapter
import app.binding.adapter.BaseRecyclerView

class TrackItemsRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    /**
     * Non-null only between setAdapter and the next clearAdapter.
     */
    var tracksAdapter: TrackListAdapter? = null
        private set

    fun clearAdapter() {
        tracksAdapter?.refreshItems()
        tracksAdapter = null
        setAdapter(null)
    }

    fun setAdapter(adapter: TrackListAdapter) {
        clearAdapter()
        this.tracksAdapter = adapter
        // The cast selects RecyclerView's setAdapter instead of this overload
        setAdapter(adapter as RecyclerView.Adapter<*>)
    }
}
