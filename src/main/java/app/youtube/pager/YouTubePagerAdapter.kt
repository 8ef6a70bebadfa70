package app.youtube.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.youtube2.YouTubeDetailFragment
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem

/**
 * Each page is a YouTubeDetailFragment built from the feature, feed and video ids.
 */
class YouTubePagerAdapter(
    frag: Fragment,
    private val feature: Startup.Station.Feature,
    private val feed: Startup.Station.Feed,
    private val items: List<YouTubeItem>
) : FragmentStateAdapter(frag) {

    override fun getItemCount(): Int {
        return items.size
    }

    override fun createFragment(position: Int): Fragment {
        return YouTubeDetailFragment.newInstance(feature.id, feed.id, items[position].item.videoId)
    }

    /**
     * Tells the pager that its pages are to be bound again.
     */
    fun refresh() {
        notifyDataSetChanged()
    }
}
