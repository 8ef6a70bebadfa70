/*
 * Binds an AIMSwipeToRefreshLayout's refreshing flag, with null meaning false, and its refresh
 * listener.
 */
package app.binding.adapter

import com.renvolia.framework.mvvvm.view.AIMSwipeToRefreshLayout

fun AIMSwipeToRefreshLayout.setRefreshing(run: Boolean?) = setRefreshing(run ?: false)

fun AIMSwipeToRefreshLayout.setListener(l: ViewStateHolder?) = setSwipeToRefreshListener(l)
