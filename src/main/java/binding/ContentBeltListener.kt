package binding

import app.model.socialprofile.SocialProfile
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import metadata.MetadataAction
import metadata.ShareMetadata
import player.events.MediaEventListener

/**
 * The events of one belt's items, raised to the belt's view model, with onEvent for the disposer
 * that tears the belt down.
 */
interface ContentBeltListener : MediaEventListener {

    fun onEpisode(item: Episode)

    fun onSocialProfile(socialProfile: SocialProfile)

    fun onChannelFeature(channel: Startup.Station.Feed, feature: Startup.Station.Feature)

    fun onLink(link: Startup.Station.Link, feature: Startup.Station.Feature)

    fun onMetadata(metadata: ShareMetadata, actions: List<MetadataAction>)

    fun onSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature)

    fun onStation(station: Startup.Station)

    fun onNewsItem(item: NewsItem)

    fun onTrack(track: TrackType)

    fun onYouTubeItem(youTubeItem: YouTubeItem)
}
