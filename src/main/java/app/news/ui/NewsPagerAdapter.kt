/*
 * ViewPager2 adapter that builds one NewsDetailFragment per news item from the feature id, feed id
 * and item id, with the page count equal to the list size.
 */
package app.news.ui

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.newsdetail.NewsDetailFragment
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup

class NewsPagerAdapter(
    frag: Fragment,
    private val feature: Startup.Station.Feature,
    private val feed: Startup.Station.Feed,
    items: List<NewsItem>
) : FragmentStateAdapter(frag) {

    private val items = items

    override fun getItemCount(): Int {
        return items.size
    }


    override fun createFragment(position: Int): Fragment {
        // ViewPager2 asks only for positions below getItemCount, so position indexes the list
        // directly.
        return NewsDetailFragment.newInstance(feature.id, feed.id, items[position].id)
    }

    fun release() {

    }
}
