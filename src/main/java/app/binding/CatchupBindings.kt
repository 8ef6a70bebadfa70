/*
 * Fills a catchup recycler view with episodes and passes the adapter the first current schedule
 * feature. It then hands the callbacks a disposer that clears the adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import catchup.CatchupItemAdapter
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.CatchupItemRecyclerView
import player.events.Disposer

/**
 * Shows catchup items.
 */
fun CatchupItemRecyclerView.setCatchupItems(
    list: MutableList<Episode>?,
    owner: LifecycleOwner?,
    episodeCallbacks: EpisodeCallbacks?
) {
    // A null owner leaves the view untouched and registers no disposer.
    if (null == owner) return
    // The feature is null when no schedule feature is current, because firstOrNull returns null on
    // an empty list.
    adapter = CatchupItemAdapter(
        mContext = context,
        lifecycleOwner = owner,
        episodes = list ?: emptyList(),
        listener = episodeCallbacks,
        feature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()
    )
    episodeCallbacks?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
