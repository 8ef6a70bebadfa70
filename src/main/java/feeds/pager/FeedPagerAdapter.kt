/*
 * Provides one page per feed to a ViewPager2, building a SelbeRelFragment from the shared
 * feature's id and the feed id at that position; the page count is the feed list size.
 */
package feeds.pager

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvolia.templateapp.core.startup.Startup
import selberel.SelbeRelFragment

internal class FeedPagerAdapter(
    frag: Fragment,
    private val feature: Startup.Station.Feature,
    private val feeds: List<Startup.Station.Feed>
) : FragmentStateAdapter(frag) {

    override fun createFragment(position: Int): Fragment {
        return SelbeRelFragment.newInstance(
            featureId = feature.id,
            feedId = feeds[position].id
        )
    }

    override fun getItemCount() = feeds.size

    fun refresh() {

    }
}
