/*
 * Feeds a ViewPager2 one RssFeedFragment per feed, built from the shared feature id and that
 * feed's id; position n shows feeds[n], and the page count equals feeds.size.
 */
package home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.renvolia.templateapp.core.startup.Startup
import rss.RssFeedFragment

class HomePagerAdapter(
    frag: Fragment,
    private val feature: Startup.Station.Feature,
    private val feeds: List<Startup.Station.Feed>

) : FragmentStateAdapter(frag) {

    override fun createFragment(position: Int): Fragment {
        return RssFeedFragment.newInstance(feature.id, feeds[position].id)
    }

    override fun getItemCount(): Int = feeds.size

    fun release() {

    }

}
