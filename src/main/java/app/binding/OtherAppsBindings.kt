/*
 * Fills an other-apps recycler view with station apps and hands the callbacks a disposer that
 * clears the adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.OtherAppsRecyclerView
import player.events.Disposer
import app.otherapps.adapter.OtherAppsAdapter

fun OtherAppsRecyclerView.setOtherApps(
    list: MutableList<Startup.Station.App>?,
    owner: LifecycleOwner?,
    otherAppsCallbacks: OtherAppsCallbacks?
) {
    if (null != owner) {
        setOtherAppsAdapter(OtherAppsAdapter(
            context = context,
            lifecycleOwner = owner,
            apps = list ?: emptyList(),
            listener = otherAppsCallbacks
        ))
    }
    // Unlike the other bindings, the disposer is registered even when no owner was given and no
    // adapter was set.
    otherAppsCallbacks?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
