/*
 * Shows now-playing tracks in a recycler view and keeps it updated from an observed list. The
 * holder's current list seeds a TrackListAdapter. An observer passes each new list to the adapter,
 * mapping null to an empty list. The disposer handed to the list host removes that observer and
 * clears the adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.view.view.TrackItemsRecyclerView
import app.base.ValueHolder
import player.events.Disposer
import tracks.list.TrackListAdapter

fun TrackItemsRecyclerView.setTracks(
    feature: Startup.Station.Feature?,
    r: ValueHolder<List<NowPlaying>?>?,
    owner: LifecycleOwner?,
    listHost: ListHost?
) {
    if (null == owner) return
    if (null == feature || null == r) return
    layoutManager = if (feature.layout == Startup.LayoutType.THEME_TWO ||
        feature.layout == Startup.LayoutType.THEME_THREE
    ) {
        GridLayoutManager(context, 2, RecyclerView.VERTICAL, false).also {
            // In the grid, each item's view type is used as its span count out of 2. A type of 2
            // fills the row and a type of 1 takes half of it. When tracksAdapter is null, every
            // item spans 2.
            it.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return (tracksAdapter?.getItemViewType(position) ?: 2)
                }
            }
        }
    } else {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }
    // Declared ahead so that the disposer removes the very observer instance registered below.
    lateinit var observerRef: Observer<List<NowPlaying>?>
    val _adapter = TrackListAdapter(
        context = context,
        lifecycleOwner = owner,
        theme = feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        tracks = r.value?.value ?: listOf(),
        feature = feature,
        listener = listHost
    ).apply {
        observerRef = Observer { updateTrackAdapter(this, it) }
        // Bound to the owner's lifecycle; dispose may remove it earlier.
        r.value?.observe(owner, observerRef)
    }
    setAdapter(_adapter)
    listHost?.onEvent(object : Disposer {
        override fun dispose() {
            r.value?.removeObserver(observerRef)
            clearAdapter()
        }
    })
}

private fun updateTrackAdapter(adapter: TrackListAdapter, value: List<NowPlaying>?) {
    adapter.updateTracks(value ?: listOf())
}
