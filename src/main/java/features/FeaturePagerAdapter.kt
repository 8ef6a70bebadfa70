/*
 * Supplies ViewPager2 pages from a list of startup features, where each position maps to one
 * feature and its type picks which fragment is built. RSS and on-demand features pass the feature
 * id and, where one exists, a feed id. On-demand features with more than one feed get a channel
 * list instead of a single feed. Types without a branch fall back to Home2Fragment, and the page
 * count is the size of the list.
 */
package features

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.contacts.ContactsFragment
import app.fragment.sleeptimer.SleepTimerFragment
import app.hilt.fragment.TrackFragment
import app.hilt.fragment2.Home2Fragment
import app.ondemand.OnDemandChannelsFragment
import app.stations.StationsFragment
import com.renvolia.templateapp.core.startup.Startup
import compare.isGreaterThan
import favourites.FavouritesFragment
import ondemandfeed.OnDemandFeedFragment
import otherapps.OtherAppsFragment
import recordmessage.RecordMessageFragment
import rss.RssFeedFragment
import social.SocialFragment
import youtube.YoutubeFragment

class FeaturePagerAdapter(
    frag: Fragment,
    private val features: List<Startup.Station.Feature>
) : FragmentStateAdapter(frag) {

    override fun createFragment(position: Int): Fragment {
        // Positions index straight into features, because getItemCount returns the size of that
        // list.
        return when (features[position].type) {
            Startup.FeatureType.HOME2 -> Home2Fragment()
            Startup.FeatureType.TRACK -> TrackFragment()
            Startup.FeatureType.SOCIAL -> SocialFragment()
            Startup.FeatureType.RSS -> {
                // A null or empty feed list passes a null feed id, so the RSS fragment gets only
                // the feature id.
                val feed = if (!features[position].feeds.isNullOrEmpty()) {
                    features[position].feeds?.firstOrNull()
                } else {
                    null
                }
                RssFeedFragment.newInstance(features[position].id, feed?.id)
            }
            Startup.FeatureType.ON_DEMAND -> {
                val feeds = features[position].feeds
                // Several feeds show the channel list, a single feed opens directly
                if (feeds != null && feeds.size.isGreaterThan(1)) {
                    OnDemandChannelsFragment.newInstance(features[position].id)
                } else if (feeds != null && feeds.size == 1) {
                    OnDemandFeedFragment.newInstance(
                        features[position].id,
                        features[position].feeds?.firstOrNull()?.id
                    )
                } else {
                    // Reached when feeds is null or neither earlier branch matches, and the
                    // fragment is built with no feature id or feed id.
                    OnDemandFeedFragment()
                }
            }
            Startup.FeatureType.YOUTUBE -> YoutubeFragment.newInstance(features[position].id)
            Startup.FeatureType.OTHER_APPS -> OtherAppsFragment()
            Startup.FeatureType.RECORD_AUDIO -> RecordMessageFragment()
            Startup.FeatureType.SLEEP_TIMER -> SleepTimerFragment()
            Startup.FeatureType.STATIONS -> StationsFragment()
            Startup.FeatureType.CONTACT -> ContactsFragment()
            Startup.FeatureType.FAVOURITES -> FavouritesFragment()
            else -> Home2Fragment()
        }
    }

    override fun getItemCount(): Int = features.size

    fun reset() {
    }

}
