/*
 * Binds a VeltaRio list of station features that follows an observable holder. The adapter starts
 * from the holder's current features and the app-wide home layout type and style. Each later
 * emission replaces its features through submitFeatures. The Disposer given to the listener stops
 * observing and then clears the adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.base.ValueHolder
import app.home.belt.VeltaRioAdapter
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.VeltaRioRecyclerView
import player.events.Disposer

fun VeltaRioRecyclerView.bindVeltaRio(
    features: ValueHolder<List<Startup.Station.Feature>>?,
    lifecycle: LifecycleOwner?,
    eventListener: SocialContentListener?
) {
    // Without a lifecycle owner nothing is bound, observed or registered for disposal.
    val lifecycleOwner = lifecycle ?: return

    var featuresObserver: Observer<List<Startup.Station.Feature>>? = null
    // The AppCore layout type and style are passed in as they stand at bind time.
    val adapter =
        VeltaRioAdapter(
            context,
            lifecycleOwner,
            AppCore.homeLayoutType,
            AppCore.style,
            features?.value?.value ?: emptyList(),
            eventListener
        )
    val observer = Observer<List<Startup.Station.Feature>> { items ->
        submitFeatures(adapter, items)
    }
    // Bound to the lifecycle owner; dispose may remove it earlier.
    features?.value?.observe(lifecycleOwner, observer)
    featuresObserver = observer

    setVeltaRioAdapter(adapter)

    eventListener?.onEvent(object : Disposer {
        override fun dispose() {
            // Removal is skipped when there is no holder, since the observer was never added.
            featuresObserver?.let { observer ->
                features?.value?.removeObserver(observer)
            }
            clearAdapter()
        }
    })
}

/**
 * A null emission becomes an empty list, so the adapter is always handed a list.
 */
private fun submitFeatures(
    adapter: VeltaRioAdapter,
    features: List<Startup.Station.Feature>?
) {
    adapter.updateFeatures(features ?: emptyList())
}
