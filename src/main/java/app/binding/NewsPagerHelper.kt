package app.binding

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Shared set-up of the RecyclerView inside the detail pagers (news, schedule, features, YouTube).
 */
object NewsPagerHelper {

    /**
     * Pages sit edge to edge, so the end-of-list glow is turned off.
     */
    fun setup(recyclerView: RecyclerView) {
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
