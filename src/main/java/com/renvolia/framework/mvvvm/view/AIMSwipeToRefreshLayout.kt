/*
 * Pull-to-refresh layout that registers its own refresh listener at construction and forwards each
 * pull to the onRefresh of the ViewStateHolder set later.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.util.AttributeSet
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.binding.adapter.ViewStateHolder

/**
 * A [SwipeRefreshLayout] which handles listener setup and forwards refreshes to a [ViewStateHolder].
 */
class AIMSwipeToRefreshLayout  @JvmOverloads constructor(context: Context, set: AttributeSet?) : SwipeRefreshLayout(context, set) {

    init {
        setupRefreshListener()
    }

    /**
     * Pulls before setSwipeToRefreshListener do nothing, and this class never clears the
     * refreshing state itself.
     */
    private var refreshListener: ViewStateHolder? = null

    private fun setupRefreshListener() {
        setOnRefreshListener {
            notifyRefresh(this)
        }
    }

    private fun notifyRefresh(targetLayout : AIMSwipeToRefreshLayout) {
        with(targetLayout) {
            refreshListener?.onRefresh()
        }
    }

    fun setSwipeToRefreshListener(listener: ViewStateHolder?) {
        this.refreshListener = listener
    }
}
