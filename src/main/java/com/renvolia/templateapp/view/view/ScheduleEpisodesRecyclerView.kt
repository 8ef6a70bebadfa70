/*
 * A vertical list of schedule episodes. It keeps its ScheduleEpisodeAdapter reference so that
 * replacing or clearing the adapter first calls refreshItems on the outgoing one.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.adapter.BaseRecyclerView
import app.schedule.ScheduleEpisodeAdapter

class ScheduleEpisodesRecyclerView(context: Context, attrs: AttributeSet) :
    BaseRecyclerView(context, attrs) {

    //////////////
    // Private //
    ////////////

    private var currentAdapter: ScheduleEpisodeAdapter? = null

    override fun initViews() {
        super.initViews()
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    ///////////
    // Public /
    /////////

    /** clear the adapter */
    fun clearAdapter() {
        currentAdapter?.refreshItems()
        currentAdapter = null
        adapter = null
    }

    fun setAdapter(adapter: ScheduleEpisodeAdapter) {
        // Because clearing runs first, calling setAdapter with the adapter already attached still
        // runs refreshItems on it before it is reattached.
        clearAdapter()
        currentAdapter = adapter
        this.adapter = adapter
    }
}
