/*
 * Fills a ViewPager2 with one page per feed of a feature, using a FeedPagerAdapter hosted by the
 * given fragment. Swiping is allowed only with at least two feeds. The callbacks get a Disposer
 * that refreshes the adapter and detaches it from the pager.
 */
package app.binding

import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.renvolia.templateapp.core.startup.Startup
import feeds.pager.FeedPagerAdapter
import player.events.Disposer

object FeatureFeedsPagerBindings {
    @BindingAdapter("feedsFeature", "feedsFragment", "feedsCallbacks", requireAll = false)
    @JvmStatic
    fun ViewPager2.bindFeatureFeeds(
        feature: Startup.Station.Feature?,
        feedsFragment: Fragment?,
        callbacks: YouTubeFeatureData?
    ) {
        if (feature == null || feedsFragment == null) return

        val feeds = feature.feeds ?: emptyList()
        isUserInputEnabled = feeds.size > 1

        val adapter = FeedPagerAdapter(
            frag = feedsFragment,
            feature = feature,
            feeds = feeds,
        )
        this.adapter = adapter

        callbacks?.onEvent(object : Disposer {
            override fun dispose() {
                // The adapter is kept in a local, so refresh runs on it just before the pager
                // drops its reference.
                adapter.refresh()
                this@bindFeatureFeeds.adapter = null
            }
        })
    }
}
