/*
 * Fills an areas recycler view with an AreaAdapter and hands the callbacks a disposer that clears
 * that adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import area.AreaAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.AreasRecyclerView
import player.events.Disposer

fun AreasRecyclerView.setAreas(
    list: MutableList<Startup.Area>?,
    owner: LifecycleOwner?,
    areaCallbacks: AreaCallbacks?
) {
    if (null == owner) return
    adapter = AreaAdapter(
        context = context,
        lifecycleOwner = owner,
        areas = list ?: emptyList(),
        listener = areaCallbacks
    )
    // Passes a Disposer to the callbacks' onEvent; calling its dispose clears this view's adapter.
    areaCallbacks?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
