/*
 * Binds a stations list by installing a StationsAdapter built from the station list. It then gives
 * the host a Disposer through onEvent that clears the adapter.
 */
@file:JvmName("StationsBindingKt")

package app.binding

import androidx.lifecycle.LifecycleOwner
import app.stations.StationsAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.StationsRecyclerView
import player.events.Disposer

fun StationsRecyclerView.bindStations(
    stationList: List<Startup.Station>?,
    lifecycle: LifecycleOwner?,
    eventListener: StationsHost?
) {
    // Without a lifecycle owner no adapter is set, yet the Disposer below is still registered.
    if (lifecycle != null) {
        setStationsAdapter(
            StationsAdapter(
                context,
                lifecycle,
                stationList ?: emptyList(),
                eventListener
            )
        )
    }

    eventListener?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
