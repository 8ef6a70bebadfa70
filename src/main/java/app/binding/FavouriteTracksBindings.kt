/*
 * Shows favourite tracks in an empty-state recycler view and keeps it in step with an observed
 * list. The holder's current list seeds a TrackAdapter and the empty state, and an observer then
 * pushes each new list into both. A disposer handed to the content host removes that observer and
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
import com.renvolia.templateapp.view.view.EmptyStateFavouriteTrackItemsRecyclerView
import app.base.ValueHolder
import player.events.Disposer
import app.favourites.FavouriteTrack
import app.tracks.TrackAdapter

fun EmptyStateFavouriteTrackItemsRecyclerView.setFavouriteTracks(
    feature: Startup.Station.Feature?,
    r: ValueHolder<List<FavouriteTrack>>?,
    owner: LifecycleOwner?,
    contentHost: ContentHost?
) {
    if (null == owner) return
    if (null == feature || null == r) return
    // Themes two and three use a two-column grid. Every other layout, including a null one, uses a
    // single vertical list.
    setLayoutManager(if (feature.layout == Startup.LayoutType.THEME_TWO ||
        feature.layout == Startup.LayoutType.THEME_THREE
    ) {
        GridLayoutManager(context, 2, RecyclerView.VERTICAL, false)
    } else {
        LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    })
    // Declared before the adapter so that the disposer below removes the same observer instance
    // that was registered.
    lateinit var observerRef: Observer<List<FavouriteTrack>>
    // r.value is the observable and its value is the current list; if either is null, the list is
    // empty.
    val tracks = r.value?.value ?: listOf()
    updateEmptyState(tracks)
    val _adapter = TrackAdapter(
        context = context,
        lifecycleOwner = owner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        tracks = tracks.toMutableList(),
        feature = feature,
        listener = contentHost
    ).apply {
        observerRef = Observer { updateFavouriteTracks(this, this@setFavouriteTracks, it) }
        // Bound to the owner's lifecycle; the disposer below may remove it earlier.
        r.value?.observe(owner, observerRef)
    }
    setAdapter(_adapter)
    contentHost?.onEvent(object : Disposer {
        override fun dispose() {
            r.value?.removeObserver(observerRef)
            clearAdapter()
        }
    })
}

private fun updateFavouriteTracks(
    adapter: TrackAdapter,
    view: EmptyStateFavouriteTrackItemsRecyclerView,
    value: List<FavouriteTrack>?
) {
    val tracks = value ?: listOf()
    adapter.updateTracks(tracks.toMutableList())
    view.updateEmptyState(tracks)
}
