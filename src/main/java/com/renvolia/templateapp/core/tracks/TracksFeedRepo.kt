/*
 * Keeps a tracks feed polled on an adaptive schedule and publishes the current track and the
 * recently played lists through LiveData. init builds a FeedConfig from the feature URL, initFeed
 * creates the TracksFeed and a one-shot subscription, and startFeedIn later fires a ticker that
 * calls startFeed. Each result reaches handleTacksFeedResponse, which picks the current track by
 * stream metadata or by adjusted time, posts the lists and schedules the next poll through
 * startFeedIn again. Player METADATA events update the cached artist and title and can trigger an
 * immediate refresh. All of this shares the object's mutable fields, which clearDown resets.
 */
package com.renvolia.templateapp.core.tracks

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.media2.Player
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.SourceType
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import com.renvolia.templateapp.core.replaceUrlPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.FeedResult
import feed.LoadingStrategy
import feed.http.FeedConfig as HttpFeedConfig
import feed.http.RemoteFeedLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import java.net.MalformedURLException
import java.net.URL

/**
 * Manages tracks feeds and current now playing item
 */
object TracksFeedRepo : PlayerEventListener {

    /**
     * Poll interval in ms, used on errors, when nothing is playing or coming up, and as the lower
     * bound in calculateFeedUpdateIntervalMs.
     */
    private const val DEFAULT_UPDATE_INTERVAL = 30000L

    /**
     * Matches every character that is not a letter, digit or space. Replacing matches with ""
     * normalises metadata and feed text to the same form, so "AC/DC!" becomes "ACDC".
     */
    private val alphanumericFilter = Regex("[^A-Za-z0-9 ]")

    private val trackPreviewCompleteListener = TrackPreviewCompleteListener()
    /**
     * Ticker of the pending scheduled start. It is kept so that a new schedule or clearDown can
     * cancel it.
     */
    private var feedStartTickerChannel: ReceiveChannel<Unit>? = null
    /**
     * Normalised artist from the last metadata title. It is null when that title did not split
     * into exactly two parts.
     */
    private var metaDataCurrentArtist: String? = null
    private var metaDataCurrentTitle: String? = null
    private var player: PlaybackController? = null

    /**
     * Copied from the feature's enableMetadataSync in init.
     */
    private var syncOnMetaData = false

    private val currentNowPlayingLiveData = MutableLiveData<NowPlaying?>()
    /**
     * Latest feed contents, sorted newest start first.
     */
    private val nowPlayingList = MutableLiveData<List<NowPlaying>?>()
    private val recentlyPlayedListLiveData = MutableLiveData<List<NowPlaying>?>()
    private val recentlyPlayedPlusNowPlayingListLiveData =
        MutableLiveData<List<NowPlaying>?>()

    var feed: TracksFeed? = null
        private set
    /**
     * Read by the start ticker to restart the feed. When it is null, a pending tick does nothing.
     */
    internal var feedConfig: FeedConfig? = null

    val currentNowPlaying: NowPlaying?
        get() = currentNowPlayingLiveData.value

    val recentlyPlayedList: List<NowPlaying>
        get() = recentlyPlayedListLiveData.value ?: emptyList()

    val recentlyPlayedObservableList: MutableLiveData<List<NowPlaying>?>
        get() = recentlyPlayedListLiveData

    val recentlyPlayedPlusNowPlayingList: List<NowPlaying>
        get() = recentlyPlayedPlusNowPlayingListLiveData.value ?: emptyList()

    val recentlyPlayedPlusNowPlayingObservableList: MutableLiveData<List<NowPlaying>?>
        get() = recentlyPlayedPlusNowPlayingListLiveData

    /**
     * The next poll is at the current track's end, else the next track's start, else the default,
     * never below 30000 ms. If the current track ends 90000 ms after time, the result is 90000. If
     * it ends in 10000 ms, or has already ended, the result is 30000. With no current track and a
     * next track 45000 ms away, the result is 45000.
     */
    private fun calculateFeedUpdateIntervalMs(
        currentNowPlaying: NowPlaying?,
        nextTrack: NowPlaying?,
        time: Long
    ): Long {
        val feedUpdateIntervalMs: Long
        if (currentNowPlaying == null) {
            if (nextTrack == null) {
                feedUpdateIntervalMs = DEFAULT_UPDATE_INTERVAL
                logDebug(
                    this,
                    "No current track or next track, next poll is default $feedUpdateIntervalMs ms"
                )
            } else {
                feedUpdateIntervalMs = (nextTrack.startTimeMs - time).coerceAtLeast(
                    DEFAULT_UPDATE_INTERVAL
                )
                logDebug(
                    this,
                    "No current track but next track found, next poll in $feedUpdateIntervalMs ms"
                )
            }
        } else {
            feedUpdateIntervalMs = (currentNowPlaying.endTimeMs - time).coerceAtLeast(
                DEFAULT_UPDATE_INTERVAL
            )
            logDebug(this, "Current track found, next poll in $feedUpdateIntervalMs ms")
        }

        return feedUpdateIntervalMs
    }

    /**
     * Get delay to compensate for the stream buffer and the track feed delay of the current stream
     */
    private fun getDelay(): Long {
        // Null when there is no player or no current source.
        val streamType = if (player == null || player!!.getCurrentSource() == null)
            null
        else
            player!!.getCurrentSource()!!.type
        // Only IP sources add the player's buffered duration.
        val streamBufferDelay = if (streamType == SourceType.IP)
            player?.getBufferedDurationMs() ?: 0L
        else
            0L
        // A feed delay is added only when the current bearer is a TrackStream.
        val icomBoxUpdateDelay =
            if (player?.getCurrentBearer() != null && player?.getCurrentBearer() is TrackStream)
                (player?.getCurrentBearer() as TrackStream).streamTrackFeedDelay
            else 0L
        val streamDelay = streamBufferDelay + icomBoxUpdateDelay


        logDebug(
            this, "getDelay()"
                    + "\nbuffer duration delay : " + streamBufferDelay
                    + "\nfeed delay : " + icomBoxUpdateDelay
                    + "\nTotal : " + streamDelay
        )
        return streamDelay
    }

    /**
     * Gets the server time (or the local time if there is none) minus the stream delay
     */
    private fun getRelativeTime(httpServerTime: Long?): Long {
        // For example, server time 1000000 with 5000 ms buffered and a 2000 ms feed delay gives
        // 993000.
        return (httpServerTime ?: System.currentTimeMillis()) - getDelay()
    }

    /**
     * Retries by scheduling a fresh start after the default interval.
     */
    internal fun handleTacksFeedError() {
        startFeedIn(DEFAULT_UPDATE_INTERVAL)
    }

    internal fun handleTacksFeedResponse(result: FeedResult<TracksResponse>) {
        // A result without data gives an empty list. Time sync then finds no tracks and schedules
        // the default poll.
        val nowPlayingList = result.data?.nowPlaying?.toList()?.sortedByDescending { it.startTimeMs } ?: ArrayList()

        this.nowPlayingList.value = nowPlayingList

        // Copied into locals so that the values checked for emptiness are the same ones passed to
        // syncOnMetaData.
        val currentMetaDataCurrentTitle = metaDataCurrentTitle
        val currentMetaDataCurrentArtist = metaDataCurrentArtist

        val currentNowPlaying =
            if (syncOnMetaData && !currentMetaDataCurrentTitle.isNullOrEmpty() && !currentMetaDataCurrentArtist.isNullOrEmpty()) {
                logDebug(
                    this,
                    "Sync on meta data enabled and have title and artist, attempting to sync"
                )
                // A match here has already posted the lists and scheduled the next poll. A null
                // result falls back to syncOnTime, which does both itself.
                syncOnMetaData(
                    currentMetaDataCurrentTitle,
                    currentMetaDataCurrentArtist,
                    nowPlayingList,
                    result.serverTime
                )
                    ?: run {
                        logDebug(this, "No track found during sync, falling back to time based sync")
                        syncOnTime(nowPlayingList, result.serverTime)
                    }
            } else {
                logDebug(
                    this,
                    "Sync on meta data disabled or title and/or artist is empty, syncing on time instead"
                )
                syncOnTime(nowPlayingList, result.serverTime)
            }

        setCurrentNowPlaying(currentNowPlaying)
    }

    /**
     * Replaces feed with a new TracksFeed built from feedConfig, without starting it.
     */
    private fun initFeed(feedConfig: FeedConfig) {
        feed = TracksFeed(feedConfig)

        // Subscribed here, before the feed can be started, so its first result is not missed.
        val channel = feed?.openSubscription() ?: return
        // The result is handled on the main dispatcher, so the LiveData value setters in
        // handleTacksFeedResponse run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {

            channel.consumeEach {
                if (it.success == true) {
                    logInfo(this, "Tacks feed refreshed successfully")
                    handleTacksFeedResponse(it)
                } else {
                    val error = it.error
                    when {
                        error != null -> {
                            logErrorWithThrowable(
                                error,
                                error,
                                "Problem loading tracks feed"
                            )
                        }
                        else -> {
                            logError(this, "Problem loading tracks feed")
                        }
                    }
                    // Every failed result, with or without a throwable, schedules a retry.
                    handleTacksFeedError()
                }
                // Only the first result of each subscription is handled
                channel.cancel()
            }
        }
    }

    /**
     * Resolves the tracks for the specified time. There is only one 'current' track, but there can
     * be multiple tracks that have already been played (and would show in a recently played list).
     * Additionally the next track is returned, which is the track in the [nowPlayingList] with the
     * closest startTime after [time]
     */
    private fun resolveTracksForTime(
        time: Long,
        nowPlayingList: List<NowPlaying>
    ): TrackResolveResult {
        // Given a newest-first list and time 1000: a track from 900 to 1100 becomes current, the
        // track starting soonest after 1000 becomes next, and one ending at 800 is recently
        // played. The comparisons are strict, so a track starting exactly at time is neither
        // current nor next. A track ending exactly at time is neither current nor recently played.
        val recentlyPlayedTracks = ArrayList<NowPlaying>()
        var currentTrack: NowPlaying? = null
        var nextTrack: NowPlaying? = null
        var timeToStartOfNextTrackMs = Long.MAX_VALUE

        // Loop through all tracks: the track playing at [time] is the current track, the track
        // with the closest start time after [time] is the next track and all tracks that ended
        // before [time] are added to the recently played tracks in list order
        nowPlayingList.forEach {
            when {
                it.startTimeMs < time && it.endTimeMs > time -> {
                    currentTrack = it
                }
                it.startTimeMs > time -> {
                    val currentTimeToStartOfNextTrackMs = it.startTimeMs - time
                    if (currentTimeToStartOfNextTrackMs < timeToStartOfNextTrackMs) {
                        nextTrack = it
                        timeToStartOfNextTrackMs = currentTimeToStartOfNextTrackMs
                    }
                }
            }
            // This is checked separately from the when, so recently played keeps the input order,
            // which is newest first here.
            if (it.endTimeMs < time) recentlyPlayedTracks.add(it)
        }

        return TrackResolveResult(recentlyPlayedTracks, currentTrack, nextTrack)
    }

    /**
     * Resolves the tracks for the specified title and artist. There is only one 'current' track,
     * but there can be multiple tracks that have already been played (and would show in a recently
     * played list). No next track is resolved.
     */
    private fun resolveTracksForTitleAndArtist(
        title: String?,
        artist: String?,
        nowPlayingList: List<NowPlaying>
    ): TrackResolveResult {
        val recentlyPlayedTracks = ArrayList<NowPlaying>()
        var currentTrack: NowPlaying? = null

        // The current track is the last track in the list matching the specified title and
        // artist that hasn't ended yet
        nowPlayingList.forEach {
            // Feed values are trimmed and stripped with the same regex as the metadata. They must
            // equal the already normalised title and artist. The end-time check uses the wall
            // clock, not the delay-adjusted time.
            if (it.trackTitle?.trim()?.replace(alphanumericFilter, "") == title &&
                it.trackArtist?.trim()?.replace(alphanumericFilter, "") == artist &&
                it.endTimeMs >= System.currentTimeMillis()
            ) {
                // With the newest-first ordering, the last match is the unfinished matching track
                // with the earliest start.
                currentTrack = it
            }
        }

        // Use the end time of the currentTrack (if set) to resolve the previous tracks, otherwise
        // simply add all tracks that have already ended
        nowPlayingList.forEach {
            when {
                currentTrack != null -> {
                    // Every track ending before the matched track ends counts as recently played.
                    if (it.endTimeMs < currentTrack!!.endTimeMs) recentlyPlayedTracks.add(it)
                }
                else -> {
                    if (it.endTimeMs < System.currentTimeMillis()) recentlyPlayedTracks.add(it)
                }
            }
        }

        // No next track is given, so the poll interval comes from the current track's end time.
        return TrackResolveResult(recentlyPlayedTracks, currentTrack, null)
    }

    /**
     * Sets the current track. Observers on [currentNowPlayingLiveData] will automatically be called
     * by this
     */
    private fun setCurrentNowPlaying(trackToSet: NowPlaying?) {
        // Equal values are skipped, using NowPlaying's equality, so observers are not notified for
        // an unchanged track.
        if (trackToSet == currentNowPlayingLiveData.value) return

        currentNowPlayingLiveData.value = trackToSet
    }

    /**
     * Restarts the feed and consumes a subscription to its broadcast channel until it closes
     */
    internal suspend fun startFeed(feedConfig: FeedConfig, scope: CoroutineScope) {
        // Stops the running feed before initFeed replaces it.
        stopFeed()
        initFeed(feedConfig)
        // The feed's own channel is consumed only to keep this call suspended until that channel
        // closes.
        val receiverChannel = feed?.startFeedAsync(scope)?.openSubscription() ?: return

        receiverChannel.consumeEach { /* responses are handled by the subscription opened in initFeed */ }
    }

    /**
     * Starts the feed after the specified delay in ms
     */
    private fun startFeedIn(delayMs: Long) {
        // Cancels any earlier schedule, so only the newest delay is pending.
        stopFeedStartTicker()

        // The initial delay is delayMs, so the first tick arrives after delayMs. The loop stops
        // the ticker after handling a tick.
        val startFeedTicker =
            ticker(0L, delayMs)
        feedStartTickerChannel = startFeedTicker

        CoroutineScope(Dispatchers.Main).launch {
            for (tick in startFeedTicker) {
                // Does nothing when feedConfig is null, for example after clearDown. startFeed
                // suspends here until the feed's channel closes.
                feedConfig?.let { startFeed(it, this) }
                stopFeedStartTicker()
            }
        }
    }

    internal fun stopFeedStartTicker() {
        feedStartTickerChannel?.cancel()
        feedStartTickerChannel = null
    }

    /**
     * Sync the now playing api on the title and artist from the stream meta data
     *
     * @return Current track found or null if no current track found
     */
    private fun syncOnMetaData(
        currentMetaDataCurrentTitle: String?,
        currentMetaDataCurrentArtist: String?,
        nowPlayingList: List<NowPlaying>,
        httpServerTime: Long?
    ): NowPlaying? {
        // Matches on normalised title and artist against the wall clock, not the server time.
        val trackResolveResult = resolveTracksForTitleAndArtist(
            currentMetaDataCurrentTitle, currentMetaDataCurrentArtist,
            nowPlayingList
        )

        val currentTrack = trackResolveResult.currentTrack
        // Lists are posted and a poll is scheduled only when a track matches. Otherwise nothing
        // changes and the caller falls back to time sync.
        if (currentTrack != null) {
            val recentlyPlayedTracks =
                trackResolveResult.recentlyPlayedTracks ?: listOf()

            // postValue is delivered later on the main thread, whereas setCurrentNowPlaying sets
            // its value directly. Observers of these lists may therefore be notified after the
            // current-track observers.
            recentlyPlayedListLiveData.postValue(recentlyPlayedTracks)
            recentlyPlayedPlusNowPlayingListLiveData.postValue(
                listOf(currentTrack).plus(
                    recentlyPlayedTracks
                )
            )

            val feedUpdateIntervalMs =
                calculateFeedUpdateIntervalMs(
                    trackResolveResult.currentTrack,
                    trackResolveResult.nextTrack,
                    getRelativeTime(httpServerTime)
                )
            startFeedIn(feedUpdateIntervalMs)
        }

        return currentTrack
    }

    /**
     * Sync from now playing api based on the adjusted current time
     *
     * @return Current track
     */
    private fun syncOnTime(
        nowPlayingList: List<NowPlaying>,
        httpServerTime: Long?
    ): NowPlaying? {
        // Time is the server time, or the local clock, minus the stream delay, so the track shown
        // matches what is audible.
        val trackResolveResult = resolveTracksForTime(
            getRelativeTime(httpServerTime),

            nowPlayingList
        )

        val currentTrack = trackResolveResult.currentTrack
        val recentlyPlayedTracks = trackResolveResult.recentlyPlayedTracks ?: listOf()

        recentlyPlayedListLiveData.postValue(recentlyPlayedTracks)

        // The combined list is the current track followed by the newest-first recently played
        // tracks, or just the recently played tracks when nothing is current.
        if (currentTrack != null) {
            recentlyPlayedPlusNowPlayingListLiveData.postValue(
                listOf(currentTrack).plus(
                    recentlyPlayedTracks
                )
            )
        } else {
            recentlyPlayedPlusNowPlayingListLiveData.postValue(
                recentlyPlayedTracks
            )
        }

        val feedUpdateIntervalMs =
            calculateFeedUpdateIntervalMs(
                trackResolveResult.currentTrack,
                trackResolveResult.nextTrack,
                getRelativeTime(httpServerTime)
            )
        // Every time sync schedules the next poll, which keeps polling going while results keep
        // arriving.
        startFeedIn(feedUpdateIntervalMs)

        return currentTrack
    }

    /** Clears down all cached values and terminates subscriptions */
    fun clearDown() {
        // The pending start and the running feed are stopped before the state is cleared.
        stopFeedStartTicker()
        stopFeed()
        // Unregisters before the player reference is dropped, so no further metadata events
        // arrive.
        player?.removeCallback(this)

        setCurrentNowPlaying(null)
        nowPlayingList.value = null
        currentNowPlayingLiveData.value = null
        recentlyPlayedListLiveData.value = null
        recentlyPlayedPlusNowPlayingListLiveData.value = null

        feed = null
        player = null
        feedConfig = null

        metaDataCurrentArtist = null
        metaDataCurrentTitle = null
    }

    /**
     * Initialise the repository
     */
    fun init(tracksFeature: Startup.Station.Feature, player: PlaybackController) {
        logDebug(this, "init")
        // A feature without a URL returns here, leaving the player, feed and callback unset.
        val tracksFeatureUrl = tracksFeature.url ?: return

        val dynamicFeedUrlString =
            try {
                // URL placeholders are filled in. A malformed URL falls back to the raw string
                // unchanged.
                URL(tracksFeatureUrl).replaceUrlPlaceholders()
            } catch (e: MalformedURLException) {
                logWarnWithThrowable(this, e, "Could not apply dynamic url parameters")
                tracksFeatureUrl
            }

        this.player = player
        this.syncOnMetaData = tracksFeature.enableMetadataSync

        val tracksFeedConfig = HttpFeedConfig(
            "TracksFeed",
            dynamicFeedUrlString
        )
        val feedConfig = FeedConfig(
            loadingStrategy = LoadingStrategy.NETWORK_ONLY,
            provider = RemoteFeedLoader(tracksFeedConfig)
        )

        // The subscription is opened before feedConfig is stored. Polling itself starts only after
        // startFeedImmediate or a metadata change.
        initFeed(feedConfig)
        this.feedConfig = feedConfig

        player.addCallback(this)
    }

    /**
     * Only METADATA events are handled. All other event types are ignored.
     */
    override fun playerEventReceived(evt: PlaybackEvent) {
        when (evt.event) {
            PlaybackEvent.PlaybackEventType.METADATA -> {
                val metaDataTitle =
                    evt.data?.getString("metadata_title")

                val lastMetaDataCurrentTitle = metaDataCurrentTitle
                val lastMetaDataCurrentArtist = metaDataCurrentArtist

                // An event without a title leaves the previous artist and title untouched. Any
                // title clears them first.
                if (metaDataTitle != null) {
                    metaDataCurrentTitle = null
                    metaDataCurrentArtist = null

                    // "Artist - Song" gives artist "Artist" and title "Song". "A - B - C" gives
                    // three parts, so both fields stay null.
                    val trackDetails = metaDataTitle.split(" - ")

                    if (trackDetails.size == 2) {
                        metaDataCurrentTitle =
                            trackDetails[1].trim().replace(
                                alphanumericFilter,
                                ""
                            )
                        metaDataCurrentArtist =
                            trackDetails[0].trim().replace(
                                alphanumericFilter,
                                ""
                            )

                        // An immediate refresh happens only when both artist and title differ from
                        // the previous values. A change to just one of them does not trigger it.
                        if (lastMetaDataCurrentArtist != metaDataCurrentArtist && lastMetaDataCurrentTitle != metaDataCurrentTitle) {
                            startFeedImmediate()
                        }
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Zero delay, still routed through the ticker so any pending schedule is replaced.
     */
    fun startFeedImmediate() {
        startFeedIn(0L)
    }

    /**
     * observeForever is not tied to a lifecycle, so each observer must be removed with the
     * matching stop method.
     */
    fun startObservingCurrentNowPlaying(observer: Observer<NowPlaying?>) {
        currentNowPlayingLiveData.observeForever(observer)
    }

    fun startObservingRecentlyPlayedList(observer: Observer<List<NowPlaying>?>) {
        recentlyPlayedListLiveData.observeForever(observer)
    }

    fun startObservingRecentlyPlayedPlusNowPlayingList(observer: Observer<List<NowPlaying>?>) {
        recentlyPlayedPlusNowPlayingListLiveData.observeForever(observer)
    }

    fun stopFeed() {
        feed?.stopFeed()
    }

    fun stopObservingCurrentNowPlaying(observer: Observer<NowPlaying?>) {
        currentNowPlayingLiveData.removeObserver(observer)
    }

    fun stopObservingRecentlyPlayedList(observer: Observer<List<NowPlaying>?>) {
        recentlyPlayedListLiveData.removeObserver(observer)
    }

    fun stopObservingRecentlyPlayedPlusNowPlayingList(observer: Observer<List<NowPlaying>?>) {
        recentlyPlayedPlusNowPlayingListLiveData.removeObserver(observer)
    }

    /**
     * Registers the shared trackPreviewCompleteListener with Player.
     */
    fun trackPreviewDidStartWhileStationWasPlaying() {
        Player.addCallback(trackPreviewCompleteListener)
    }

    /**
     * Defaults are null; callers treat a null recentlyPlayedTracks as an empty list.
     */
    class TrackResolveResult(
        val recentlyPlayedTracks: List<NowPlaying>? = null,
        val currentTrack: NowPlaying? = null,
        val nextTrack: NowPlaying? = null
    )
}
