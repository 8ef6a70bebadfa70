package app.telmeto

import android.content.Context
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import analytics.Analytics2
import app.androidauto.media.AndroidAutoManager
import androidauto.MediaIdParser
import androidauto.MediaItemMapper
import app.androidauto.media.QueueUtils
import app.androidauto.media.SessionConfig
import app.elrivia.AutoMediaLibrary
import automotive.AutoIcons
import automotive.AutoStrings
import app.automotive.buildResourceUri
import app.imageload.DefaultRequestFactory
import app.media2.Player
import app.mediasession.MediaSessionHandler
import app.model.player.CustomActionProvider
import app.media2.MediaService
import app.model.player.NotificationData
import app.model.player.PlaybackEvent
import app.model.player.RewindFastForwardActionProvider
import app.model.player.Source
import app.model.player.SourceType
import app.util.list.truncateList
import app.util.log.logDebug
import session.SessionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.renvolia.framework.androidauto.AutoMediaService
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup

abstract class ElriViaService : AutoMediaService() {

    /**
     * This holds the provider that was active before connecting. It is written on connect and read
     * on disconnect.
     */
    private var previousSource: CustomActionProvider? = null

    /**
     * The custom action provider, adding a return to live action while on demand audio plays
     */
    private val customActions = CustomActionsProvider()

    /**
     * The Player is initialised and the config assigned before super.onCreate(), so both are set
     * when the base onCreate runs.
     */
    override fun onCreate() {
        Player.init(this)
        AndroidAutoManager.setConfig(SessionConfig(
            Player,
            MediaSessionHandler,
            DefaultRequestFactory(),
            Analytics2,
            AppLifecycleManager
        ))
        super.onCreate()
    }

    /**
     * Fetch the child media items of a node in the library
     *
     * This will load any available station or on demand feed data
     *
     * @param parentMediaId The id of the parent node of the items to be fetched
     */
    override fun fetchChildren(parentMediaId: String): Pair<Boolean, MutableList<MediaBrowserCompat.MediaItem>> {
        // This list is handed to the caller and later filled from IO coroutines before
        // sendPendingResult delivers it.
        val mediaItems = mutableListOf<MediaBrowserCompat.MediaItem>()
        var handled = false

        when (parentMediaId) {
            ROOT -> {
                // Return the list of available browsable directories
                logDebug(this, "OnLoadChildren.ROOT")

                mediaItems.add(
                    AutoMediaLibrary.createMediaItem(
                        MEDIA_ID_STATIONS,
                        LanguagesFeedRepo.strings.android_auto_station_tab,
                        buildResourceUri(AutoIcons.STATION_TAB, this)
                    )
                )
                mediaItems.add(
                    AutoMediaLibrary.createMediaItem(
                        MEDIA_ID_ON_DEMAND,
                        LanguagesFeedRepo.strings.android_auto_on_demand_tab,
                        buildResourceUri(AutoIcons.ON_DEMAND_TAB, this)
                    )
                )
            }
            MEDIA_ID_STATIONS -> {
                handled = true

                CoroutineScope(Dispatchers.IO).launch {
                    // Return the list of stations
                    if (AppCore.stationCount > 1) {
                        mediaItems.addAll(AutoMediaLibrary.getRootItems())
                        sendPendingResult(mediaItems)
                    } else {
                        // Only one station, load its directory straight away
                        val stationId = AppCore.currentStation?.stationId ?: ""
                        loadStationDirectory(stationId, mediaItems)
                    }
                }
            }
            MEDIA_ID_ON_DEMAND -> {
                handled = true

                CoroutineScope(Dispatchers.IO).launch {
                    // Return the list of on demand stations
                    if (AppCore.stationCount > 1) {
                        mediaItems.addAll(AutoMediaLibrary.getOnDemandStationItems())
                        sendPendingResult(mediaItems)
                    } else {
                        // Only one station, load its on demand content straight away
                        val stationId = AppCore.currentStation?.stationId ?: ""
                        loadStationChildren(stationId, mediaItems)
                    }
                }
            }
            else -> {
                // If the parentMediaId contains either the stations or the on demand id, the part
                // after '|' holds the stationId, featureId and feedId of the media to pull
                if (parentMediaId.contains(MEDIA_ID_ON_DEMAND) || parentMediaId.contains(
                        MEDIA_ID_STATIONS
                    )
                ) {
                    handled = true

                    // Only split[1] is parsed. For "MEDIA_ID_STATIONS|x", split has size 2 and
                    // parseMap receives "x", and any part after a second '|' is ignored.
                    val split = parentMediaId.split("|")
                    if (split.size > 1) {
                        val parentMedia = parseMap(split[1])
                        val stationId = parentMedia["stationId"]
                        val featureId = parentMedia["featureId"]
                        val feedId = parentMedia["feedId"]

                        // A when takes the first match, so the most specific key set is tried
                        // first. If feedId is present but featureId is missing, the on demand
                        // branch falls back to the station level.
                        when {
                            parentMediaId.contains(MEDIA_ID_ON_DEMAND) -> {
                                when {
                                    stationId != null && featureId != null && feedId != null -> {
                                        loadOnDemandEpisodes(
                                            stationId,
                                            featureId,
                                            feedId,
                                            mediaItems
                                        )
                                    }
                                    stationId != null && featureId != null -> {
                                        // Pull out the feeds which match the station Id and feature Id
                                        loadFeatureChildren(
                                            stationId,
                                            featureId,
                                            mediaItems
                                        )
                                    }
                                    stationId != null -> {
                                        // Pull out the on demand features which match the station Id
                                        loadStationChildren(stationId, mediaItems)
                                    }
                                }
                            }
                            parentMediaId.contains(MEDIA_ID_STATIONS) -> {
                                // The stations branch never reads feedId.
                                when {
                                    stationId != null && featureId != null -> {
                                        loadStationFeatureChildren(
                                            stationId,
                                            featureId,
                                            mediaItems
                                        )
                                    }
                                    stationId != null -> {
                                        loadStationDirectory(stationId, mediaItems)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // handled is true when the items are sent later through sendPendingResult, and the
        // returned list is the same one the background coroutines are still filling. It stays
        // false for ROOT, whose two items are already in the list, and for ids matching no branch,
        // which return an empty list.
        return Pair(handled, mediaItems)
    }

    override fun resolveParentId(parentId: String): String? {
        return null
    }

    override fun getRootHints(): Bundle? {
        return null
    }

    /**
     * Preload media items for the currently selected station
     */
    private fun preLoadCurrentStation() {
        val currentStation = AutoMediaLibrary.getDefaultStation()
        if (currentStation != null) {
            CoroutineScope(Dispatchers.IO).launch {
                // The metadata cache is set before playSource, and the queue below is built from
                // the same current items.
                AndroidAutoManager.metadataCache =
                    AutoMediaLibrary.currentItems
                val pendingItems = AutoMediaLibrary.currentItems.values.toList()

                val source = currentStation.sourceForService
                if (source != null) {
                    AndroidAutoManager.playSource(currentStation, source)
                }

                val currentSource = AndroidAutoManager.getCurrentSource()
                if (currentSource != null) {
                    // Update the notification data and update the playback state to stopped
                    val noti = NotificationData()
                    AndroidAutoManager.updateNotification(noti)

                    // After switching source, the notification is cleared and the state is
                    // reported as stopped at position 0.
                    AndroidAutoManager.setMediaSessionPlaybackState(
                        PlaybackEvent.PlaybackState.STOPPED,
                        currentSource,
                        0
                    )
                }

                // Update the media session queue title to stations
                setMediaSessionQueue(
                    MediaItemMapper.toMediaItems(pendingItems),
                    MEDIA_ID_STATIONS
                )

                // Retrieve the rank of the current station and select it
                val stationRank = AutoMediaLibrary.getStationRank(currentStation)
                if (stationRank >= 0) {
                    // imageSize is used as a position in the current list. playItem uses it as the
                    // index into the pending search items and as the truncate point for on demand
                    // lists. A negative rank is ignored, which leaves the previous value.
                    AndroidAutoManager.imageSize = stationRank
                }
            }
        }
    }

    /**
     * Load the live station item followed by the station's feature items
     */
    private fun loadStationDirectory(
        stationId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val podcasts = AutoMediaLibrary.getFeatureItems(
                stationId, LanguagesFeedRepo.strings.podcasts_latest_episode ?: ""
            )
            // The live item gets the "listen live" title only when feature items exist. Otherwise
            // a null title is passed.
            val radioStationTitle =
                if (podcasts.isNotEmpty()) LanguagesFeedRepo.strings.listen_live else null

            // Get the station item
            val station = AppCore.getStationById(stationId)
            if (station != null) {
                val radio = AutoMediaLibrary.loadStation(station, radioStationTitle)
                // An unknown station or a null item is skipped, but the feature items are still
                // added and sent.
                if (radio != null)
                    mediaItems.add(radio)
            }

            mediaItems.addAll(podcasts)

            sendPendingResult(mediaItems)
        }
    }

    /**
     * Load up to ten of the latest episodes of a station's feature, fetching them first
     * when they are not available yet
     */
    private fun loadStationFeatureChildren(
        stationName: String,
        featureName: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        // Pull out the feature which matches the station Id and feature Id
        val feature = AppCore.getFeatureById(stationName, featureName)
        val startupFeeds = feature?.feeds

        // A missing feature or an empty feed list answers at once with the list unchanged.
        if (feature != null && startupFeeds != null && startupFeeds.isNotEmpty()) {
            // The cache check is keyed by the feature name only, not the station.
            if (AutoMediaLibrary.hasOdItemsForFeature(featureName)) {
                CoroutineScope(Dispatchers.IO).launch {
                    val feedItems = AutoMediaLibrary.getOdItems(featureName)
                    // The list is capped at ten items. For example, 25 items give subList(0, 10),
                    // 3 give all three, and 0 gives an empty list that is still sent.
                    val subList = feedItems.subList(0, feedItems.size.coerceAtMost(10))

                    // Update mediaItems that we have returned for the on demand feeds
                    mediaItems.addAll(subList)
                    sendPendingResult(mediaItems)
                }
            } else {
                AppCore.loadOdFeeds(
                    stationName,
                    featureName
                ) { feeds ->
                    CoroutineScope(Dispatchers.IO).launch {
                        // A null fetch result adds nothing, but sendPendingResult still runs so
                        // the request is answered.
                        if (feeds != null) {
                            val subList = feeds.subList(0, feeds.size.coerceAtMost(10))
                            val podcastFeeds =
                                AutoMediaLibrary.buildFeatureItems(featureName, subList)

                            // Update mediaItems that we have returned for the on demand feeds
                            mediaItems.addAll(podcastFeeds)
                        }
                        sendPendingResult(mediaItems)
                    }
                }
            }
        } else {
            sendPendingResult(mediaItems)
        }
    }

    /**
     * Load the on demand features into the features list in order to populate featureItems
     */
    private fun loadStationChildren(
        stationId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        // Lookup features for the station
        val features = AppCore.getStationById(stationId)
            ?.getFeatureByType(Startup.FeatureType.ON_DEMAND)

        if (!features.isNullOrEmpty()) {
            // If only one on demand feature exists, load it first
            if (features.size == 1) {
                val featureId = features.first().id
                loadFeatureChildren(stationId, featureId ?: "", mediaItems)
            } else {
                loadOdFeatures(stationId, mediaItems)
            }
        } else {
            sendPendingResult(mediaItems)
        }
    }

    /**
     * Load the on demand feature items of a station that has more than one on demand feature
     */
    private fun loadOdFeatures(
        stationId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val features =
                AutoMediaLibrary.getOnDemandFeatureItems(stationId)

            mediaItems.addAll(features)
            sendPendingResult(mediaItems)
        }
    }

    /**
     * Load the latest episodes from a specific on demand station's feature feed Id
     */
    private fun loadFeatureChildren(
        stationId: String,
        featureId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        // Pull out the feeds which match the station Id and feature Id
        val feature = AutoMediaLibrary.getFeature(stationId, featureId)
        val startupFeeds = feature?.feeds

        // A single feed is loaded directly, more than one is listed as feeds
        if (!startupFeeds.isNullOrEmpty()) {
            // More than one feed is listed as feeds, while a single feed goes straight to its
            // episodes. A single feed with a null id answers with the list unchanged.
            if (startupFeeds.size > 1) {
                loadFeedEpisodes(startupFeeds, stationId, featureId, mediaItems)
            } else {
                val feed = startupFeeds[0]
                if (feed.id != null) {
                    loadOnDemandEpisodes(stationId, featureId, feed.id!!, mediaItems)
                } else {
                    sendPendingResult(mediaItems)
                }
            }
        } else {
            sendPendingResult(mediaItems)
        }
    }

    /**
     * Load the items of a feature that has more than one feed available
     */
    private fun loadFeedEpisodes(
        startupFeeds: List<Startup.Station.Feed>,
        stationId: String,
        featureId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        CoroutineScope(Dispatchers.IO).launch {
            val feeds: List<MediaBrowserCompat.MediaItem> =
                AutoMediaLibrary.getOnDemandFeedItems(startupFeeds, stationId, featureId)
            mediaItems.addAll(feeds)
            sendPendingResult(mediaItems)
        }
    }

    /**
     * Load the episodes of a single feed, fetching them first when they are not available yet
     */
    private fun loadOnDemandEpisodes(
        stationId: String,
        featureId: String,
        feedId: String,
        mediaItems: MutableList<MediaBrowserCompat.MediaItem>
    ) {
        // Cached feed items are reused. Otherwise the feed is fetched and its items are built in
        // the callback.
        if (AutoMediaLibrary.hasOdItemsForFeed(featureId, feedId)) {
            CoroutineScope(Dispatchers.IO).launch {
                val feedItems =
                    AutoMediaLibrary.getOdFeedItems(
                        featureId,
                        feedId
                    )
                mediaItems.addAll(feedItems)
                sendPendingResult(mediaItems)
            }
        } else {
            // No items yet, load the feed and build its items
            AppCore.loadOdFeed(
                stationId,
                featureId,
                feedId
            ) { feedItems ->
                CoroutineScope(Dispatchers.IO).launch {
                    // A null callback result still sends the pending result, so the request never
                    // stays open.
                    if (feedItems != null) {
                        val podcasts = AutoMediaLibrary.buildFeedItems(
                            featureId, feedId,
                            feedItems
                        )

                        mediaItems.addAll(podcasts)
                    }
                    sendPendingResult(mediaItems)
                }
            }
        }
    }

    override fun onAndroidAutoConnected() {
        super.onAndroidAutoConnected()

        // Update the custom action provider
        val currentSource = AndroidAutoManager.getCustomActionProvider()
        // The provider in place before connecting is kept so disconnect can restore it. If none
        // was set, disconnect installs a plain RewindFastForwardActionProvider.
        previousSource = currentSource
        AndroidAutoManager.setCustomActionProvider(customActions)
    }

    override fun onAndroidAutoDisconnected() {
        super.onAndroidAutoDisconnected()

        // The session state is reset before the previous custom action provider is restored.
        SessionState.reset()

        // Revert the custom action provider
        AndroidAutoManager.setCustomActionProvider(
            previousSource ?: RewindFastForwardActionProvider())
    }

    /**
     * Play from a specific mediaId, first filling the session queue with the cached metadata
     * of the station list or the on demand feed or feature it belongs to
     */
    override fun playFromMediaId(mediaId: String?, extras: Bundle?) {
        if (mediaId == null) return
        val mediaIdList = MediaIdParser.parse(mediaId)

        // The queue is only refilled when the parser yields at least two parts. Otherwise
        // startPlayingQueue runs against the existing queue.
        if (mediaIdList.size >= 2) {
            val parentId = mediaIdList[0]
            val splitIds = parentId.split("|")
            // The station list matches exactly, while on demand uses contains and also needs the
            // part after '|'.
            if (MEDIA_ID_STATIONS == parentId) {
                // Set the media items as the stations list
                AndroidAutoManager.metadataCache =
                    AutoMediaLibrary.currentItems
                setMediaSessionQueue(
                    MediaItemMapper.toMediaItems(
                        AutoMediaLibrary.currentItems.values.toList()
                    ),
                    MEDIA_ID_STATIONS
                )
            } else if (parentId.contains(MEDIA_ID_ON_DEMAND) && splitIds.size > 1) {
                val parentMedia = parseMap(splitIds[1])
                val feedId = parentMedia["feedId"]
                val featureId = parentMedia["featureId"]

                // Load in the media that exists for this podcast
                if (feedId != null) {
                    AndroidAutoManager.metadataCache =
                        AutoMediaLibrary.getItemsForFeed(feedId)

                    val items = AndroidAutoManager.metadataCache
                    if (items != null) {
                        val pendingItems = items.values.toList()
                        setMediaSessionQueue(
                            MediaItemMapper.toMediaItems(pendingItems),
                            "$MEDIA_ID_ON_DEMAND|$feedId"
                        )
                    }
                } else if (featureId != null) {
                    AndroidAutoManager.metadataCache =
                        AutoMediaLibrary.getItemsForFeature(featureId)

                    val items = AndroidAutoManager.metadataCache
                    if (items != null) {
                        val pendingItems = items.values.toList()
                        setMediaSessionQueue(
                            MediaItemMapper.toMediaItems(pendingItems),
                            "$MEDIA_ID_ON_DEMAND|$featureId"
                        )
                    }
                }
            }
        }

        // This is reached for every non-null mediaId, whether or not the queue was updated above.
        startPlayingQueue(mediaId)
    }

    override fun startPlayback(mediaItems: ArrayList<MediaSessionCompat.QueueItem>?, name: String?) {
        // Preload the current station while nothing is cached yet
        if (AndroidAutoManager.imageCache.first == null || AndroidAutoManager.imageCache.second == null) {
            preLoadCurrentStation()
        }
    }

    /**
     * Plays the media defined by this [QueueHolder][QueueUtils.QueueHolder]
     */
    override fun playItem(
        uniqueMusicID: String,
        nowPlayingQueue: QueueUtils.QueueHolder,
        musicType: String
    ) {
        // The whole id is parsed here, unlike fetchChildren, which parses only the part after '|'.
        val parentMedia = parseMap(uniqueMusicID)

        // Stations match by equality, while on demand and search match with contains, in that
        // order.
        if (MEDIA_ID_STATIONS == nowPlayingQueue.mediaId) {
            // Retrieve the station and update the default station accordingly
            val stationId = parentMedia["stationId"]
            if (stationId != null) {
                // playStation is called only for a station not yet enabled.
                if (!AutoMediaLibrary.isStationEnabled(stationId)) {
                    AutoMediaLibrary.playStation(stationId)
                }
            }

            val defaultStation = AutoMediaLibrary.getDefaultStation()
            if (defaultStation != null) {
                val stationRank = AutoMediaLibrary.getStationRank(defaultStation)
                if (stationRank >= 0) {
                    AutoMediaLibrary.getStations().truncateList(stationRank)
                }
            }
        } else if (nowPlayingQueue.mediaId?.contains(MEDIA_ID_ON_DEMAND) == true) {
            val featureId = parentMedia["featureId"]
            val feedId = parentMedia["feedId"]

            // Load in the media that exists for this podcast
            if (featureId != null && feedId != null) {
                val podcasts = AutoMediaLibrary.getOdItemsForFeed(feedId)
                podcasts?.truncateList(AndroidAutoManager.imageSize)
            } else if (featureId != null) {
                val podcasts = AutoMediaLibrary.getOdItemsForFeature(featureId)
                podcasts?.truncateList(AndroidAutoManager.imageSize)
            }
        } else if (nowPlayingQueue.mediaId?.contains(MEDIA_ID_SEARCH) == true) {
            // Truncate the search resulting items accordingly
            val pendingItems = AutoMediaLibrary.getPendingItems()
            val imageIndex = AndroidAutoManager.imageSize
            // The index must lie inside the list. For example, with 3 pending items an index of 3
            // skips both playStation and the truncate.
            if (pendingItems != null && pendingItems.isNotEmpty() && imageIndex < pendingItems.size) {
                val stationItem = pendingItems[imageIndex]
                // Only Station entries can start playback. Other entries are still truncated at
                // the index.
                if (stationItem is Startup.Station) {
                    val stationId = stationItem.id
                    if (stationId != null && !AutoMediaLibrary.isStationEnabled(stationId))
                        AutoMediaLibrary.playStation(stationId)
                }

                pendingItems.truncateList(imageIndex)
            }
        }
    }

    override fun performCustomCommand(command: String?, extras: Bundle?) {
        // A null or empty command is spoken as no results instead of being passed on.
        if (command.isNullOrEmpty()) {
            speak("No results were found")
        } else {
            AutoMediaLibrary.search(command, this)
        }
    }

    /**
     * Handle the search results. If the list comes back empty,
     * we provide feedback that nothing was found
     */
    fun handleSearchResults(query: String, mediaServices: List<MediaService>) {
        // An empty result is only spoken, and the caches and queue keep their previous contents.
        if (mediaServices.isEmpty()) {
            speak("No results found for $query")
        } else {
            // Build the list of items and add them to the cache for access
            CoroutineScope(Dispatchers.IO).launch {
                // Map the incoming objects to a list of items ready to be plugged into the system
                AutoMediaLibrary.allItems =
                    AutoMediaLibrary.buildItemMap(mediaServices)

                // Set the current metadata cache to the search results created from services
                val pendingItems = AutoMediaLibrary.allItems.values

                // Build them as media items to be returned
                val mediaItems = ArrayList(MediaItemMapper.toMediaItems(pendingItems))

                AndroidAutoManager.metadataCache =
                    AutoMediaLibrary.allItems
                setMediaSessionQueue(mediaItems, MEDIA_ID_SEARCH)
                // Reset so the index matches mediaServices[0], the item preloaded below.
                AndroidAutoManager.imageSize = 0

                // Preload the first item in the list
                CoroutineScope(Dispatchers.Main).launch {
                    // The list is non-empty here because the empty case returned above.
                    val pendingItem = mediaServices[0]
                    if (pendingItem is Startup.Station) {
                        val stationId = pendingItem.id
                        if (stationId != null) {
                            if (!AutoMediaLibrary.isStationEnabled(stationId)
                            )
                                AutoMediaLibrary.playStation(stationId)
                        }
                    }

                    mediaServices.truncateList(0)
                }
            }
        }
    }

    override fun handleCustomAction(action: String?, extras: Bundle?) {
        logDebug(this, "customAction $action, $extras")
        // The base handling runs for every action before return to live is checked.
        super.handleCustomAction(action, extras)

        // Only return to live is handled here. It reloads the current station and then truncates
        // the station list at its rank.
        if (action == ACTION_RETURN_TO_LIVE) {
            preLoadCurrentStation()

            // Truncate the default station accordingly
            val defaultStation = AutoMediaLibrary.getDefaultStation()
            if (defaultStation != null) {
                val stationRank = AutoMediaLibrary.getStationRank(defaultStation)
                if (stationRank >= 0) {
                    AutoMediaLibrary.getStations().truncateList(stationRank)
                }
            }
        }
    }

    /**
     * This adds return to live only while an IP_OD source plays. It sits ahead of the rewind and
     * fast forward actions from the superclass.
     */
    class CustomActionsProvider : RewindFastForwardActionProvider() {
        override fun createCustomActions(
            context: Context,
            playbackState: PlaybackEvent.PlaybackState,
            playbackPos: Long,
            playbackSpeed: Float,
            canSkipForward: Boolean,
            canSkipPrev: Boolean,
            currentSource: Source?
        ): List<PlaybackStateCompat.CustomAction> {
            val customActions = arrayListOf<PlaybackStateCompat.CustomAction>()

            if (currentSource?.type == SourceType.IP_OD) {
                // The action carries an empty extras bundle.
                val returnToLiveExtras = Bundle()
                customActions.add(
                    PlaybackStateCompat.CustomAction.Builder(
                        ACTION_RETURN_TO_LIVE,
                        context.getString(AutoStrings.RETURN_TO_LIVE),
                        AutoIcons.RETURN_TO_LIVE
                    ).setExtras(returnToLiveExtras).build()
                )
            }

            // Add rewind and ff
            customActions.addAll(
                super.createCustomActions(
                    context,
                    playbackState,
                    playbackPos,
                    playbackSpeed,
                    canSkipForward,
                    canSkipPrev,
                    currentSource
                )
            )

            return customActions
        }
    }

    companion object {
        private const val ROOT = "__ROOT__"
        /**
         * Routing relies on contains, so neither of these ids may be a substring of another. Today
         * no id contains another, which keeps stations, on demand and search distinct.
         */
        private const val MEDIA_ID_STATIONS = "MEDIA_ID_STATIONS"
        private const val MEDIA_ID_ON_DEMAND = "MEDIA_ID_ON_DEMAND"
        private const val MEDIA_ID_SEARCH = "MEDIA_ID_SEARCH"
        /**
         * This one constant is used both to build the action and to match it in
         * handleCustomAction.
         */
        private const val ACTION_RETURN_TO_LIVE = ".action.RETURN_TO_LIVE"
    }
}
