package app.feature2

import app.analytics.AnalyticsManager
import app.deeplink.fetchOnDemandDeepLink
import app.deeplink.fetchStationDeepLink
import app.events.AnalyticsEvent
import app.media2.Player
import app.model.player.SourceType
import app.share.ShareSheet
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.tracks.TracksFeedRepo

/**
 * Builds a share sheet for the current live or on-demand content and passes it to [callback].
 * The callback gets null when there is no current on-demand service or it is not an [ODItem].
 */
fun shareCurrentContent(strings: Languages.Language.Strings, callback: (ShareSheet?) -> Unit) {
    // The flags below are read once, before the deep link arrives. Inside the callback the show,
    // track and station are read again, so any of them may be gone by then.
    val streamingService = Player.getCurrentSource()
    // Only an IP source counts as live. A null source or any other type goes to the on-demand
    // branch.
    val isLive = streamingService?.type == SourceType.IP
    val isMusic = TracksFeedRepo.currentNowPlaying != null
    val isSpeech = ScheduleFeedRepo.getCurrentShow() != null

    // This is the fallback when a deep link fetch yields null. If it is also null, the message
    // ends with an empty URL.
    val defaultUrl = AppCore.getGooglePlayUrl()

    if(isLive) {
        fetchStationDeepLink { url ->
            val urlToUse = url ?: defaultUrl ?: ""

            // A current show wins over a current track when both exist.
            val shareSheet = if(isSpeech) {
                ScheduleFeedRepo.getCurrentShow()?.let { currentShow ->
                    buildShowShare(
                        strings.share_show_text ?: "",
                        currentShow.episodeTitle,
                        AppCore.currentStation?.name,
                        urlToUse
                    )
                }
            } else if(isMusic) {
                // If the track ended while the link was fetched, this yields null and the callback
                // receives null.
                TracksFeedRepo.currentNowPlaying?.let { currentTrack ->
                    buildTrackShare(
                        strings.share_track_text ?: "",
                        currentTrack.trackTitle,
                        currentTrack.trackArtist,
                        AppCore.currentStation?.name,
                        AppCore.twitterHandle,
                        urlToUse
                    )
                }
            } else {
                // With no current station, the callback receives a null sheet even though the
                // content is live.
                AppCore.currentStation?.let { currentStation ->
                    buildStationShare(
                        strings.share_station_text ?: "",
                        currentStation.name,
                        AppCore.twitterHandle,
                        urlToUse
                    )
                }
            }

            callback.invoke(shareSheet)
        }
    } else {
        // When no current service is set, the callback receives null.
        val currentService = Player.getCurrentService()
        if (currentService == null) callback.invoke(null)
        currentService?.let { service ->
            if (service is ODItem) {
                fetchOnDemandDeepLink(service) { url ->
                    val urlToUse = url ?: defaultUrl ?: ""

                    // Podcast shares dispatch no analytics event, unlike track and station shares.
                    val shareSheet = buildPodcastShare(
                        strings.share_podcast_text ?: "",
                        service.title,
                        AppCore.currentStation?.name,
                        AppCore.twitterHandle,
                        urlToUse
                    )
                    callback.invoke(shareSheet)
                }
            } else {
                callback.invoke(null)
            }
        }
    }
}

/**
 * Creates a track share snippet.
 *
 * @param placeHolderText The place holder text defined in the localised strings table.
 * @param trackTitle A title of the current playing track.
 * @param trackArtist A title of the current playing track artist.
 * @param stationName A title of the current playing station.
 * @param twitterHandle A given station's Twitter handle.
 * @param playStoreUrl The URL appended to the share message.
 * @return A new instance of [ShareSheet] containing the track share snippet.
 *
 * @see buildStationShare
 */
fun buildTrackShare(placeHolderText: String, trackTitle: String?, trackArtist: String?, stationName: String?, twitterHandle: String?, playStoreUrl: String): ShareSheet {
    // Build the text.
    var text = placeHolderText.replace("#TRACKTITLE#", trackTitle ?: "")
    // replace() substitutes every occurrence. Because the title is substituted first, a title
    // containing "#TRACKARTIST#" also gets the artist. For example, "#TRACKTITLE# by #TRACKARTIST#
    // on #STATIONNAME#" with Song, Band, Radio X, handle "radiox" and URL "u" becomes "Song by
    // Band on Radio X @radiox u".
    text = text.replace("#TRACKARTIST#", trackArtist ?: "")
    text = text.replace("#STATIONNAME#", stationName ?: "")

    // Add the Twitter handle to the share message.
    if(twitterHandle != null && twitterHandle.isNotEmpty()) {
        // The "@" is added here, so a handle already starting with "@" would show twice. Null and
        // empty handles are skipped.
        text += " @$twitterHandle"
    }

    // Add the URL to the share message.
    text += " $playStoreUrl"

    // Log analytics event for track sharing.
    val event = AnalyticsEvent(AnalyticsManager.EventType.TRACK_SHARED, AppLifecycleManager.fragment?.javaClass)
    // The event fires whenever the sheet is built, not when the user completes the share. A
    // missing station is logged as an empty name.
    event.placeHolders[AnalyticsManager.PlaceholderKey.STATION_NAME] = stationName ?: ""
    AnalyticsManager.dispatchEvent(event)

    return ShareSheet(text)
}

/**
 * Creates a station share snippet.
 *
 * @param placeHolderText The place holder text defined in the localised strings table.
 * @param stationName A title of the current playing station.
 * @param twitterHandle A given station's Twitter handle.
 * @param playStoreUrl The URL appended to the share message.
 * @return A new instance of [ShareSheet] containing the station share snippet.
 *
 * @see buildTrackShare
 */
fun buildStationShare(placeHolderText: String, stationName: String?, twitterHandle: String?, playStoreUrl: String): ShareSheet {
    // Build the text.
    val text = placeHolderText.replace("#STATIONNAME#", stationName ?: "")

    // Add the Twitter handle to the share message.
    var shareText = text
    // Same handle rule as track shares: it is prefixed with "@", and null or empty is skipped.
    if(twitterHandle != null && twitterHandle.isNotEmpty()) {
        shareText += " @$twitterHandle"
    }

    // Add the URL to the share message.
    shareText += " $playStoreUrl"

    // Log analytics event for station sharing.
    val event = AnalyticsEvent(AnalyticsManager.EventType.STATION_SHARED, AppLifecycleManager.fragment?.javaClass)
    // This logs on build, with an empty station name when none is given.
    event.placeHolders[AnalyticsManager.PlaceholderKey.STATION_NAME] = stationName ?: ""
    AnalyticsManager.dispatchEvent(event)

    return ShareSheet(shareText)
}


/**
 * Creates a show share snippet.
 *
 * @param placeHolderText The place holder text defined in the localised strings table.
 * @param showName A title of the current playing show.
 * @param stationName A title of the associated station.
 * @param url The URL of the show.
 * @return A new instance of [ShareSheet] containing the show share snippet.
 *
 * @see buildStationShare
 * @see buildTrackShare
 */
fun buildShowShare(
    placeHolderText: String,
    showName: String?,
    stationName: String?,
    url: String): ShareSheet {
    // Build the text.
    var text = placeHolderText.replace("#SHOWNAME#", showName ?: "")
    // Show shares carry no Twitter handle and log no analytics. The text is the template followed
    // by a space and the URL.
    text = text.replace("#STATIONNAME#", stationName ?: "")
    text += " $url"
    return ShareSheet(text)
}

/**
 * Creates a share item option for a podcast episode's web URL.
 *
 * @param placeHolderText The place holder text defined in the localised strings table.
 * @param podcastName The name of a parent podcast.
 * @param stationName A title of the associated station.
 * @param twitterHandle A given station's Twitter handle.
 * @param podcastUrl The URL of a given podcast.
 * @return A new instance of [ShareSheet] containing the podcast share snippet.
 */
fun buildPodcastShare(placeHolderText: String, podcastName: String?, stationName: String?, twitterHandle: String?, podcastUrl: String): ShareSheet {
    // Build the text.
    var text = placeHolderText.replace("#PODCASTNAME#", podcastName ?: "")
    text = text.replace("#STATIONNAME#", stationName ?: "")

    // Add the Twitter handle to the share message.
    if(twitterHandle != null && twitterHandle.isNotEmpty()) {
        // The handle goes before the URL, so the URL always stays last.
        text += " @$twitterHandle"
    }

    // Add the URL of the podcast to the share message.
    text += " $podcastUrl"

    return ShareSheet(text)
}

/**
 * Creates a website (requested web page) share snippet.
 *
 * @param title The title of a web page.
 * @param url The URL of the web page.
 * @return A new instance of [ShareSheet] containing the website share snippet.
 */
fun buildWebsiteShare(title: String, url: String): ShareSheet {
    // Log analytics event for website sharing.
    val event = AnalyticsEvent(AnalyticsManager.EventType.WEB_PAGE_SHARED, AppLifecycleManager.fragment?.javaClass)
    // Only the title is logged; the URL is not sent with the event.
    event.placeHolders[AnalyticsManager.PlaceholderKey.WEBSITE_TITLE] = "$title"
    AnalyticsManager.dispatchEvent(event)
    // Title and URL are joined by a single space, even when the title is empty.
    return ShareSheet(title + " " + url)
}

/**
 * Creates a social post share snippet.
 *
 * @param title The social media post.
 * @param url The URL of the social media post.
 * @return A new instance of [ShareSheet] containing the social post share snippet.
 */
fun buildSocialShare(title: String, url: String): ShareSheet {
    // Log analytics event for social sharing.
    val event = AnalyticsEvent(AnalyticsManager.EventType.SOCIAL_ITEM_SHARED, AppLifecycleManager.fragment?.javaClass)
    event.placeHolders[AnalyticsManager.PlaceholderKey.SOCIAL_TITLE] = "$title"
    AnalyticsManager.dispatchEvent(event)
    return ShareSheet(title + " " + url)
}


/**
 * Creates an article share snippet.
 *
 * @param articleTitle The title of the article.
 * @param placeHolderText The place holder text defined in the localised strings table.
 * @param stationName A title of the current playing station.
 * @param twitterHandle A given station's Twitter handle.
 * @param link The URL of the news article.
 * @return A new instance of [ShareSheet] containing the article share snippet.
 */
fun buildArticleShare(
    articleTitle: String?,
    placeHolderText: String,
    stationName: String?,
    twitterHandle: String?,
    link: String): ShareSheet {

    // Build the text.
    var text = placeHolderText.replace("#STATIONNAME#", "${
      if (stationName != null)  stationName else ""
    }")
    // The station name is substituted first, so a station name containing "#ARTICLETITLE#" also
    // receives the article title.
    text = text.replace("#ARTICLETITLE#", "${
      if (articleTitle != null)  articleTitle else ""
    }")

    // Add the Twitter handle to the share message.
    var shareText = text
    if(twitterHandle != null && twitterHandle.isNotEmpty()) {
        shareText += " @$twitterHandle"
    }

    // Log analytics event for article sharing.
    val event = AnalyticsEvent(AnalyticsManager.EventType.ARTICLE_ITEM_SHARE, AppLifecycleManager.fragment?.javaClass)
    // The event records the article title, not the station name as the other builders do.
    event.placeHolders[AnalyticsManager.PlaceholderKey.ARTICLE_TITLE] = "${
      if (articleTitle != null)  articleTitle else ""
    }"
    AnalyticsManager.dispatchEvent(event)

    // The link is appended here, after the handle, rather than before the analytics call.
    return ShareSheet(shareText + " " + link)
}
