/*
 * Attaches one RecyclerSwipeLockListener to a recycler view as both its item touch listener and
 * its scroll listener.
 */
package app.binding

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setupRecyclerView() {
    RecyclerSwipeLockListener()
        .also { listener ->
            addOnItemTouchListener(listener)
            addOnScrollListener(listener)
        }
}
