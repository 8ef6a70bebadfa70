package app.binding

import androidx.recyclerview.widget.RecyclerView

/**
 * Prepares the list inside a pager so that a drag mostly across the page axis does not turn the
 * page.
 */
object NewsPagerHelper {
    fun setup(recyclerView: RecyclerView) {
        recyclerView.setupRecyclerView()
    }
}
