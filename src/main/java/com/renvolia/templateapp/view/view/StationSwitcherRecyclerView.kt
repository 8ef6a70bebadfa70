/*
 * Horizontal, start-snapping list for a StationSwitcherAdapter whose touch scrolling can be
 * switched off. While scrolling is disabled, both touch interception and touch handling return
 * false, so gestures pass to the parent and the list does not move by touch. The adapter is
 * cleared and unbound when the view detaches from the window.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import app.drawer.StationSwitcherAdapter
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper
import app.binding.adapter.BaseRecyclerView

class StationSwitcherRecyclerView(context: Context, attrs: AttributeSet) : BaseRecyclerView(context, attrs) {

    private var stationSwitcherAdapter: StationSwitcherAdapter? = null
    private var scrollingEnabled: Boolean = true

    private fun clearAdapter() {
        stationSwitcherAdapter?.clear()
        stationSwitcherAdapter = null
        setAdapter(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearAdapter()
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean =
        scrollingEnabled && super.onInterceptTouchEvent(e)

    override fun onTouchEvent(e: MotionEvent): Boolean =
        if (scrollingEnabled) super.onTouchEvent(e) else false

    fun setScrollingEnabled(enabled: Boolean) {
        scrollingEnabled = enabled
    }

    fun setStationSwitcherAdapter(stationSwitcherAdapter: StationSwitcherAdapter) {
        this.stationSwitcherAdapter = stationSwitcherAdapter
        setAdapter(stationSwitcherAdapter)
    }

    /**
     * super.initViews is not called here; setup is the horizontal layout manager plus a
     * GravitySnapHelper that settles the list on the item at the start edge.
     */
    override fun initViews() {
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        setLayoutManager(layoutManager)
        GravitySnapHelper(Gravity.START).attachToRecyclerView(this)
    }
}
