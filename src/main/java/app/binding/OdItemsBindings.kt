/*
 * Shows on-demand items in an empty-state recycler view and follows an observed item list. The
 * current list seeds an OnDemandAdapter and the empty state, which also gets the feed and price.
 * An observer then submits each new list and refreshes the empty state with the same feed and
 * price. The disposer given to the callbacks removes the observer and clears the adapter.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.EmptyStateODItemRecyclerView
import app.base.ValueHolder
import player.events.Disposer
import ondemand.OnDemandAdapter

fun EmptyStateODItemRecyclerView.setOdItems(
    feature: Startup.Station.Feature?,
    feed: Startup.Station.Feed?,
    r: ValueHolder<List<ODItem>>?,
    price: Int?,
    owner: LifecycleOwner?,
    itemCallbacks: OdItemCallbacks?
) {
    if (null == owner) return
    if (null == feature) return
    lateinit var observerRef: Observer<List<ODItem>>
    // Unlike the track bindings, a null holder is allowed here; it yields no items and registers
    // no observer.
    val items = r?.value?.value ?: emptyList()
    updateEmptyState(items, feed, price)
    val _adapter = OnDemandAdapter(
        context = context,
        owner = owner,
        layoutType = feature.layout ?: Startup.LayoutType.THEME_ONE,
        strings = LanguagesFeedRepo.getStrings(),
        style = AppCore.style,
        items = items,
        feature = feature,
        listener = itemCallbacks
    ).apply {
        observerRef = Observer { updateOdItems(this, this@setOdItems, feed, price, it) }
        r?.value?.observe(owner, observerRef)
    }
    setAdapter(_adapter)
    itemCallbacks?.onEvent(object : Disposer {
        override fun dispose() {
            r?.value?.removeObserver(observerRef)
            clearAdapter()
        }
    })
}

/**
 * The function used to notify the list adapter of new data.
 */
private fun updateOdItems(
    adapter: OnDemandAdapter,
    view: EmptyStateODItemRecyclerView,
    feed: Startup.Station.Feed?,
    price: Int?,
    value: List<ODItem>?
) {
    val items = value ?: emptyList()
    adapter.submitList(items)
    view.updateEmptyState(items, feed, price)
}
