/*
 * Holds a typed reference to the current TrackAdapter so it can be released when replaced.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import app.tracks.TrackAdapter

class FavouriteTrackItemsRecyclerView(context: Context, attrs: AttributeSet) :
    BaseRecyclerView(context, attrs) {

    private var trackAdapter: TrackAdapter? = null

    /**
     * refreshItems runs on the outgoing adapter before both references are dropped.
     */
    fun clearAdapter() {
        trackAdapter?.refreshItems()
        trackAdapter = null
        this.adapter = null
    }

    fun setAdapter(adapter: TrackAdapter) {
        clearAdapter()
        trackAdapter = adapter
        // The cast picks RecyclerView's own setAdapter instead of recursing into this overload.
        this.setAdapter(adapter as RecyclerView.Adapter<*>)
    }
}
