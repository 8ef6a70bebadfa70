/*
 * Binds a horizontal home belt. It picks a grid or linear layout, attaches a start-gravity snap
 * helper, then hands a FeatureContentController for the feature to bindFactory. A data observer on
 * the resulting adapter keeps the belt at the front when items are inserted at position 0. The
 * listener's disposer clears the adapter.
 */
@file:JvmName("VeltaRioBinder")

package app.binding

import android.view.Gravity
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView
import player.events.Disposer
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper as BeltSnapHelper

fun VeltaRioItemRecyclerView.bind(
    feature: Startup.Station.Feature?,
    type: Startup.LayoutType?,
    lifecycleOwner: LifecycleOwner?,
    listener: VeltaRioListener?
) {
    if (lifecycleOwner == null || feature == null || type == null) return

    // For example, rows of 2 gives a two-row horizontal grid, and 1 or less gives a single row.
    layoutManager = if (feature.rows > 1) {
        GridLayoutManager(context, feature.rows, GridLayoutManager.HORIZONTAL, false)
    } else {
        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    val helper = BeltSnapHelper(Gravity.START)
    // A belt bound again drops the fling listener of its earlier helper, which the new one replaces.
    onFlingListener = null
    helper.attachToRecyclerView(this)

    val factory = FeatureContentController(feature, type, listener)
    bindFactory(factory, lifecycleOwner)

    adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            when (positionStart) {
                // This applies only when the snap helper sits at position 0 or 1. A belt snapped
                // at position 5 keeps its place when items arrive at the front.
                0 -> if (helper.currentSnappedPosition <= 1) scrollToPosition(positionStart)
                else -> {}
            }
        }
    })

    listener?.onEvent(object : Disposer {
        override fun dispose() {
            clearAdapter()
        }
    })
}
