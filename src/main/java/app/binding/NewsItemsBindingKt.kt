/*
 * Binds a news item list that shows an empty state when there is nothing to list. setNewsItems
 * seeds a NewsListAdapter and the empty state from the holder's current items. It then observes
 * the holder, so each new list flows through submitNewsItems to both the adapter and the empty
 * state. A Disposer handed to the callbacks clears the adapter and stops observing.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.base.ValueHolder
import app.news.NewsListAdapter
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateNewsFeedItemsRecyclerView
import player.events.Disposer

fun EmptyStateNewsFeedItemsRecyclerView.setNewsItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    tabPosition: Int?,
    newsItems: ValueHolder<List<NewsItem>>?,
    lifecycle: LifecycleOwner?,
    callbacks: ChannelCallbacks?
) {
    // Without a lifecycle owner or feature nothing is bound and no Disposer is registered.
    val lifecycleOwner = lifecycle ?: return
    val stationFeature = feature ?: return

    var newsItemsObserver: Observer<List<NewsItem>>? = null
    // A missing holder or value starts from an empty list, so the empty state shows until items
    // arrive.
    val initialItems = newsItems?.value?.value ?: emptyList()

    updateEmptyState(initialItems, feed, tabPosition)

    // The feature's layout picks the item style, falling back to THEME_ONE when it is unset.
    val adapter =
        NewsListAdapter(
            context,
            lifecycleOwner,
            stationFeature.layout ?: Startup.LayoutType.THEME_ONE,
            initialItems,
            stationFeature,
            callbacks
        )

    val observer = Observer<List<NewsItem>> { items ->
        submitNewsItems(adapter, this, feed, tabPosition, items)
    }
    // Tied to the lifecycle owner so it ends on destroy; the disposer below may remove it sooner.
    newsItems?.value?.observe(lifecycleOwner, observer)
    newsItemsObserver = observer

    setAdapter(adapter)

    // Clears the adapter first, then unregisters the observer; with no holder the observer was
    // never added, so removal is skipped.
    callbacks?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
            newsItemsObserver?.let { observer ->
                newsItems?.value?.removeObserver(observer)
            }
        }
    })
}

/**
 * Feeds the adapter and the empty state the same list, turning a null emission into an empty one
 * so both agree.
 */
private fun submitNewsItems(
    adapter: NewsListAdapter,
    view: EmptyStateNewsFeedItemsRecyclerView,
    feed: Startup.Station.Feed?,
    tabPosition: Int?,
    items: List<NewsItem>?
) {
    val newsItems = items ?: emptyList()
    adapter.updateItems(newsItems)
    view.updateEmptyState(newsItems, feed, tabPosition)
}
