/*
 * Pages through a show's episodes, one ScheduleDetailFragment per position built from showId and
 * that position; the episodes list only sets the page count.
 */
package app.episodes

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.schedule.detail.ScheduleDetailFragment
import com.renvolia.templateapp.core.schedule.Episode

class EpisodePagerAdapter(
    frag: Fragment,
    private val showId: Int,
    private val episodes: List<Episode>
) : FragmentStateAdapter(frag) {

    override fun createFragment(position: Int): Fragment =
        ScheduleDetailFragment.create(showId, position)

    override fun getItemCount() = episodes.size

    fun noop() {
    }
}
