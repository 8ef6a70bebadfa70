package com.renvolia.templateapp.core.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarn
import com.renvolia.templateapp.core.startup.Startup
import feed.FeedConfig
import feed.LoadingStrategy
import feed.http.FeedConfig as HttpFeedConfig
import feed.http.RemoteFeedLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.ParseException
import kotlin.math.roundToInt

object ScheduleFeedRepo {

    private const val CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL = 30000L
    private const val CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL = 30000L

    private var feed: ScheduleFeed? = null
    private var episodes: List<Episode>? = null
    private val currentEpisode = MutableLiveData<Episode?>()
    private val comingUpEpisodes = MutableLiveData<List<Episode>?>()
    private val dayToEpisodesMap = MutableLiveData<Map<Int, List<Episode>>?>()
    private val seriesToCatchupMap = MutableLiveData<Map<String, List<Episode>>?>()
    private val catchup = MutableLiveData<List<Episode>?>()
    private var currentEpisodeProgress = MutableLiveData<Int?>()


//
// Init from a Startup
//
fun init(scheduleFeature: Startup.Station.Feature) {

    val feedUrl = scheduleFeature.url ?: ""

    val config = FeedConfig(
        loadingStrategy = LoadingStrategy.DISK_THEN_NETWORK,
        provider = RemoteFeedLoader(HttpFeedConfig("ScheduleFeed", feedUrl))
    )

    feed = ScheduleFeed(config)
    // Subscribed here, before the feed can be started, so its first result is not missed.
    val results = feed?.openSubscription()
    CoroutineScope(Dispatchers.Main).launch {
        results?.consumeEach {
            if (it.success == true) {
                logInfo(this, "Schedule feed refreshed successfully")

                // ensure we don't have two timers running whilst an updated schedule has been received
                stopMonitoringForEpisodeChanges()

                // A null response sets every map and list to null, which makes isScheduleEmpty
                // return true.
                val scheduleResponse = it.data as ScheduleResponse?
                val dayMap = scheduleResponse?.dayToEpisodesMap?.toMap()
                dayToEpisodesMap.value = dayMap
                val catchupMap = scheduleResponse?.seriesToCatchupMap?.toMap()
                seriesToCatchupMap.value = catchupMap
                val catchupList = scheduleResponse?.catchup?.toList()
                catchup.value = catchupList

                episodes = scheduleResponse?.episodes?.toList()
                episodes?.toList()?.let {
                    startMonitoringForEpisodeChanges(it)
                    generateEpisodesComingUp(it)
                }
            } else {
                it.error?.let { error -> logErrorWithThrowable(error, error, "Problem loading schedule feed") }
                    ?: run { logError(this, "Problem loading schedule feed") }
            }
        }
    }

}


//
// Clean up
//
fun cleanUp() {
    stopFeed()
    stopMonitoringForEpisodeChanges()
    stopEpisodeProgressTimer()
    dayToEpisodesMap.value = null
    currentEpisode.value = null
    comingUpEpisodes.value = null
    episodes = null
}


//
// Return the schedule feed, if one has been created.
//
fun getFeed(): ScheduleFeed? = feed


//
// Stop the feed
//
fun stopFeed() {
    feed?.stopFeed()
    feed = null
}


//
// Return the list of episodes for the specified seriesId from the catchup map.
// If none are found, an empty list is returned.
//
fun getCatchupForSeries(seriesId: String): List<Episode> = seriesToCatchupMap.value?.get(seriesId) ?: listOf()


//
// Return the current show.
// If none is available, a null value should be expected.
//
fun getCurrentShow(): Episode? = currentEpisode.value


//
// Return a list of episodes for the specified day.
// If none are found, an empty list is returned.
//
fun getEpisodesForDay(day: Int): List<Episode> = dayToEpisodesMap.value?.get(day) ?: listOf()


//
// Returns the most recent catchup episodes.
//
fun getRecentCatchupEpisodes(): List<Episode> {

    // Iterates over a snapshot while removing from a mutable copy. This avoids a concurrent
    // modification error and leaves the stored catchup list untouched.
    return catchup.value?.toMutableList()?.apply {
        toList().forEach { episode ->
            // remove any episodes that have not finished yet
            if (!episode.isInPast) this.remove(episode)
        }
    } ?: listOf()
}


//
// Returns the shows coming up
//
fun getShowsComingUp(): List<Episode> {

    return comingUpEpisodes.value ?: listOf()
}


//
// Helper to check whether the specified schedule is a 14 day schedule
//
fun isFourteenDaySchedule(): Boolean = dayToEpisodesMap.value?.size == 8


//
// Helper to check whether the schedule is empty.
//
fun isScheduleEmpty(): Boolean = (dayToEpisodesMap.value?.isEmpty() ?: true)


//
// Start / stop observing the shows coming up feed
//
fun startObservingComingUpEpisodes(observer: Observer<List<Episode>?>) {
    // observeForever is not tied to any lifecycle, so every start must be paired with the matching
    // stop.
    comingUpEpisodes.observeForever(observer)
}

fun stopObservingComingUpEpisodes(observer: Observer<List<Episode>?>) {
    comingUpEpisodes.removeObserver(observer)
}


//
// Start / stop observing the current episode progress feed
//
fun startObservingCurrentEpisodeProgress(observer: Observer<Int?>) {
    currentEpisodeProgress.observeForever(observer)
}

fun stopObservingCurrentEpisodeProgress(observer: Observer<Int?>) {
    currentEpisodeProgress.removeObserver(observer)
}


//
// Start / stop observing the current episode feed
//
fun startObservingCurrentEpisode(observer: Observer<Episode?>) {
    currentEpisode.observeForever(observer)
}

fun stopObservingCurrentEpisode(observer: Observer<Episode?>) {
    currentEpisode.removeObserver(observer)
}


//
// Start / stop observing the day to episodes for schedule map feed
//
fun startObservingDayToEpisodeMap(observer: Observer<Map<Int, List<Episode>>?>) {
    dayToEpisodesMap.observeForever(observer)
}

fun stopObservingDayToEpisodeMap(observer: Observer<Map<Int, List<Episode>>?>) {
    dayToEpisodesMap.removeObserver(observer)
}


//
// Generate a list of coming up episodes, based on the list of episodes passed in.
// This is calculated based on the following:
// - If there is a currently playing episode, then all episodes that follow that will be added.
// - If not, then all episodes from now will be added.
//
private fun generateEpisodesComingUp(episodes: List<Episode>?) {

    // A null or empty list leaves the previous coming-up value unchanged.
    if (episodes.isNullOrEmpty()) return

    val comingUpList: MutableList<Episode> = mutableListOf()

    val nowFrom = System.currentTimeMillis()

    val currentEpisode = currentEpisode.value

    // The window begins at the end of the current episode, which excludes the episode itself.
    // Without a current episode, or without its end time, the window begins now.
    val from: Long = try {
        if (currentEpisode != null) currentEpisode.endTimeMs
            ?: System.currentTimeMillis() else nowFrom
    } catch (e: ParseException) {
        e.printStackTrace()
        nowFrom
    }

    episodes.forEach { ep ->
        try {
            // An episode starting exactly at the window start is included, so the one following
            // the current episode comes first.
            if (ep.startTimeMs != null && ep.startTimeMs!! >= from) {
                comingUpList.add(ep)
            }
        } catch (_: ParseException) {
            logWarn(ScheduleFeedRepo, "Could not parse schedule episode date")
        }
    }

    // postValue is used because this also runs from the IO monitor coroutine, off the main thread.
    comingUpEpisodes.postValue(comingUpList)
}


//
// Calculate the current episode given a list of episodes.
//
private fun calculateCurrentEpisode(episodes: List<Episode>): Episode? {
    val longNow = System.currentTimeMillis()
    return episodes.firstOrNull { episode ->
        val start: Long? = episode.startTimeMs
        val end: Long? = episode.endTimeMs
        // Episodes missing either time are never current. The start is inclusive and the end
        // exclusive, so of two back-to-back episodes only the later one matches at the boundary.
        // The first match in list order wins.
        return@firstOrNull if (start != null && end != null) {
            (start <= longNow && longNow < end)
        } else {
            false
        }
    }
}


//
// Timer for checking and updating of the current episode from the set of full episodes.
//
private var episodeChangeMonitorChannel: ReceiveChannel<Unit>? = null

private fun startMonitoringForEpisodeChanges(episodes: List<Episode>) {

    // ensure we only ever have one timer in flight
    stopMonitoringForEpisodeChanges()

    // With no initial delay, the current episode is worked out immediately after each refresh
    // rather than 30 seconds later.
    val channel = ticker(
            delayMillis = CURRENT_EPISODE__MONITOR_UPDATE_INTERVAL,
            initialDelayMillis = 0L
    )
    episodeChangeMonitorChannel = channel

    CoroutineScope(Dispatchers.IO).launch {
        // The loop, and with it the coroutine, ends once the channel is cancelled.
        for (event in channel) {
            // Uses the episode list captured at start, so a new schedule needs a new monitor.
            val currentEpisode = calculateCurrentEpisode(episodes)

            // During a gap with no matching episode, the previous current episode is left in
            // place.
            if (currentEpisode != null) {
                // Posts only when the episode differs by equality, so observers and the progress
                // timer are not reset on every 30 second tick.
                if (currentEpisode != ScheduleFeedRepo.currentEpisode.value) {
                    withContext(Dispatchers.Main) {
                        this@ScheduleFeedRepo.currentEpisode.value = currentEpisode

                        // keep a refreshed copy of comingUpEpisodes
                        generateEpisodesComingUp(episodes)
                    }

                    // whenever the current episode changes, the progress timer needs
                    // to recalculate things
                    stopEpisodeProgressTimer()
                    startEpisodeProgressTimer()
                }
            }
        }
    }
}

private fun stopMonitoringForEpisodeChanges() {
    episodeChangeMonitorChannel?.cancel()
    episodeChangeMonitorChannel = null
}


//
// Timer for checking and updating the current episodes progress.
//
private var episodeProgressChannel: ReceiveChannel<Unit>? = null

private fun startEpisodeProgressTimer() {

    // ensure we only ever have one timer in flight
    val runningChannel = episodeProgressChannel
    // A cancelled ticker reports closed for receive, so only a timer that is still live blocks a
    // new one. The monitor stops the timer first, so a change of episode always starts a fresh
    // one.
    if (runningChannel != null && !runningChannel.isClosedForReceive) return

    val channel = ticker(
            delayMillis = CURRENT_EPISODE_PROGRESS_UPDATE_INTERVAL,
            initialDelayMillis = 0L
    )
    episodeProgressChannel = channel

    CoroutineScope(Dispatchers.Main).launch {
        for (event in channel) {

            val currentEpisode = ScheduleFeedRepo.getCurrentShow()

            if (currentEpisode == null) {
                ScheduleFeedRepo.currentEpisodeProgress.value = 0
                continue
            }

            // Without a start time, elapsed time is roughly zero.
            val startTime = currentEpisode.startTimeMs
                    ?: System.currentTimeMillis()
            val nowTime = System.currentTimeMillis()

            // without an end time the whole duration is treated as 1ms
            val totalEpTime = currentEpisode.endTimeMs?.let { endTime -> endTime - startTime } ?: 1L
            val elapsedEpTime = (nowTime - startTime)

            // Worked example: an episode from 10:00 to 11:00 gives a total of 3,600,000 ms, and at
            // 10:15 the elapsed time is 900,000 ms, so progress is 25. The result is not clamped
            // to the 0 to 100 range.
            val epProgressPerc = elapsedEpTime.toFloat() / totalEpTime * 100

            ScheduleFeedRepo.currentEpisodeProgress.value = epProgressPerc.roundToInt()
        }
    }
}

private fun stopEpisodeProgressTimer() {
    episodeProgressChannel?.cancel()
    episodeProgressChannel = null
}

}
