/*
 * Binds YouTube items into an empty-state recycler view. The first binding filters the holder's
 * current list, updates the empty state and installs a YouTubeListAdapter. A LiveData observer
 * then passes each later list through updateYouTubeAdapter, which updates the same adapter and
 * empty state. The callbacks get a Disposer that removes the observer and clears the view.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.base.ValueHolder
import app.youtube.list.YouTubeListAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.view.view.EmptyStateYTItemRecyclerView
import player.events.Disposer

object YouTubeItemsBindings {
    @BindingAdapter(
        "ytFeature",
        "ytFeed",
        "ytItems",
        "ytPosition",
        "ytLifecycleOwner",
        "ytCallbacks",
        requireAll = false
    )
    @JvmStatic
    fun EmptyStateYTItemRecyclerView.bindYouTubeItems(
        ytFeature: Startup.Station.Feature?,
        ytFeed: Startup.Station.Feed?,
        youTubeItems: ValueHolder<List<YouTubeItem?>?>?,
        ytPosition: Int?,
        ytLifecycleOwner: LifecycleOwner?,
        ytCallbacks: YouTubeItemCallbacks?
    ) {
        if (ytLifecycleOwner == null) return
        val feature = ytFeature ?: return

        // Null entries are dropped, so [a, null, b] gives two rows; a missing holder, LiveData or
        // list gives none.
        val items = youTubeItems?.value?.value?.filterNotNull() ?: emptyList()
        updateEmptyState(
            ytItems = items,
            feed = ytFeed,
            noDataDraw = ytPosition
        )

        val adapter = YouTubeListAdapter(
            context = context,
            lifecycleOwner = ytLifecycleOwner,
            layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
            items = items,
            feature = feature,
            listener = ytCallbacks
        )

        val observer = Observer<List<YouTubeItem?>?> {
            updateYouTubeAdapter(
                adapter = adapter,
                view = this,
                feed = ytFeed,
                position = ytPosition,
                items = it
            )
        }

        // Tied to ytLifecycleOwner, so it is removed on destroy or earlier by dispose.
        youTubeItems?.value?.observe(ytLifecycleOwner, observer)

        setAdapter(adapter)

        ytCallbacks?.onEvent(object : Disposer {
            override fun dispose() {
                // Removing the observer first keeps later lists from reaching the adapter after
                // the view is cleared.
                youTubeItems?.value?.removeObserver(observer)
                clearYtItems()
            }
        })
    }

    /**
     * Filters the same way as the first binding, so the adapter and the empty state get the same
     * list after each change.
     */
    private fun updateYouTubeAdapter(
        adapter: YouTubeListAdapter,
        view: EmptyStateYTItemRecyclerView,
        feed: Startup.Station.Feed?,
        position: Int?,
        items: List<YouTubeItem?>?
    ) {
        val validItems = items?.filterNotNull() ?: emptyList()
        adapter.updateItems(validItems)
        view.updateEmptyState(
            ytItems = validItems,
            feed = feed,
            noDataDraw = position
        )
    }
}
