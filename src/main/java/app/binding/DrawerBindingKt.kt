/*
 * Binds a drawer list by building a MenuAdapter from the feature entries and the app-wide style
 * and menu layout, then installing it. It then hands the host a Disposer through onEvent, so the
 * host can clear the adapter later.
 */
package app.binding

import androidx.lifecycle.LifecycleOwner
import app.feature.FeatureEntry
import app.feature2.FeatureNavigator
import app.menu.MenuAdapter
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.view.DrawerRecyclerView
import player.events.Disposer

fun DrawerRecyclerView.bindDrawer(
    featureEntries: ArrayList<FeatureEntry>?,
    lifecycle: LifecycleOwner?,
    menuItemClickListener: DrawerHost?,
    eventListener: FeatureNavigator?
) {
    // Without a lifecycle owner nothing is bound and no Disposer is registered.
    val lifecycleOwner = lifecycle ?: return

    // A null entry list becomes an empty one, so the drawer still gets an adapter.
    val adapter =
        MenuAdapter(
            context,
            lifecycleOwner,
            featureEntries ?: arrayListOf(),
            AppCore.style,
            AppCore.menuLayout,
            eventListener,
            menuItemClickListener
        )
    setDrawerAdapter(adapter)

    menuItemClickListener?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
