/*
 * Shows YouTube items one per page in a ViewPager2 and reports each selected page to analytics. A
 * posted block applies the starting position, reports that page, and only then registers the page
 * change callback. Later selections go through selectPage, which defers the report again. Each
 * report looks up the page's fragment in the child fragment manager and tracks it only if one is
 * found.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import app.analytics.AnalyticsManager
import app.youtube.pager.YouTubePagerAdapter
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import framework.utils.extensions.findFragment
import framework.utils.extensions.recyclerView
import player.events.Disposer

object YouTubePagerBindings {

    @BindingAdapter("ytFeature", "ytFeed", "ytItems", "ytItemPosition", "ytFragment", "ytCallbacks", requireAll = false)
    @JvmStatic
    fun ViewPager2.setYouTubeItems(
        station: Startup.Station.Feature?,
        feed: Startup.Station.Feed?,
        ytItems: List<YouTubeItem>?,
        ytItemPosition: Int?,
        ytFragment: Fragment?,
        callbacks: BaseCallbacks?
    ) {
        // Without a feature, a feed or a host fragment, nothing is bound.
        if (station == null || feed == null || ytFragment == null) return

        val items = ytItems ?: emptyList()
        isUserInputEnabled = items.size > 1

        val ytAdapter = YouTubePagerAdapter(ytFragment, station, feed, items)
        adapter = ytAdapter

        val onPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectPage(
                    pager = this@setYouTubeItems,
                    fm = ytFragment.childFragmentManager,
                    position = position
                )
            }
        }

        post {
            // The callback is not registered yet, so this jump is not reported through it; the
            // explicit call below reports the starting page instead.
            setCurrentItem(ytItemPosition ?: 0, false)

            selectPageDeferred(
                pager = this@setYouTubeItems,
                fm = ytFragment.childFragmentManager,
                position = ytItemPosition ?: 0
            )

            registerOnPageChangeCallback(onPageChangeCallback)
        }

        NewsPagerHelper.setup(recyclerView)

        callbacks?.onEvent(object : Disposer {
            override fun dispose() {
                // The local ytAdapter still reaches the adapter here; the pager's own reference is
                // cleared next and the page callback is removed.
                ytAdapter.refresh()
                adapter = null
                unregisterOnPageChangeCallback(onPageChangeCallback)
            }
        })
    }

    @JvmStatic
    fun selectPage(
        pager: ViewPager2,
        fm: FragmentManager,
        position: Int
    ) {
        selectPageDeferred(pager, fm, position)
    }

    /**
     * Posting puts the lookup on a later pass of the main queue than the selection, which gives
     * the page's fragment a chance to be added first; a page with no fragment yet is not tracked.
     */
    private fun selectPageDeferred(
        pager: ViewPager2,
        fm: FragmentManager,
        position: Int
    ) {
        pager.post {
            notifyPageSelected(
                viewPager = pager,
                fm = fm,
                position = position
            )
        }
    }

    private fun notifyPageSelected(
        viewPager: ViewPager2,
        fm: FragmentManager,
        position: Int
    ) {
        val fragment = viewPager.findFragment(fm, position)
        if (fragment != null) {
            AnalyticsManager.trackPageNavigation(fragment)
        }
    }
}
