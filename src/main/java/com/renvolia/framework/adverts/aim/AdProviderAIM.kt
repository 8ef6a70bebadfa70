/*
 * Serves in-house adverts from a remote feed for splash, banner and live audio pre-roll slots, and
 * limits how often each advert may run using a per-advert history kept in SharedPreferences. Until
 * init runs the preferences are null, so no history is stored or read. Setting config with a
 * sourceConfig builds the feed and calls refresh, which fills adGroups in the background and
 * notifies listeners. createAd and createAdInfo take the first item for a placement from adGroups.
 * createAdInfo also gates the pre-roll through canShowAdvert, which reads the JSON history that
 * recordAdvertLoaded writes under a key built from the advert id.
 */
package com.renvolia.framework.adverts.aim

import android.content.Context
import android.content.SharedPreferences
import banner2.AdBannerView
import banner2.PreRollBannerAdView
import banner2.SplashAdView
import app.advert.AdvertMediaSource
import app.feed.AdGroups
import adfeed.AdvertFeed
import app.feed.FeedItem
import app.feed.TrackedIds
import adverts.AdConfig
import adverts.AdConfigListener
import adverts.AdProvider
import adverts.AdTypeSpec
import adverts.AdView
import app.model.player.MediaSource
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.renvolia.framework.gson.InterfaceAdapter
import comparison.isGreaterOrEqual
import comparison.isLessOrEqual
import app.datetime.seconds
import app.datetime.toMillis
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logWarnWithThrowable
import app.player.config.PlayerConfig

object AimAdProvider : AdProvider<PlayerConfig>() {

    /**
     * Through Gson, the SerializedName strings are the values the feed must use to name each
     * placement, which findAdvertForPlacement then compares against.
     */
    enum class AdPlacement : AdTypeSpec {
        @SerializedName("splashscreen") SPLASH,
        @SerializedName("banner") BANNER,
        @SerializedName("audiopreroll") LIVE_AUDIO_PRE_ROLL
    }

    /**
     * Null until config is set with a non-null sourceConfig; refresh does nothing while it is
     * null.
     */
    private var feed: AdvertFeed? = null

    private var preferences: SharedPreferences? = null

    private var currentConfig = PlayerConfig.default
    var config : PlayerConfig
        get() = currentConfig
        set(config) {
            currentConfig = config
            // A config without a sourceConfig is stored but leaves the previous feed and adverts
            // in place, while one with a sourceConfig replaces the feed and starts a new refresh.
            config.sourceConfig?.let { sourceConfig ->
                feed = AdvertFeed(sourceConfig)
                refresh()
            }
        }

    /**
     * Latest successful feed result; it stays null before one arrives and keeps its old value when
     * a later result fails.
     */
    private var adGroups: AdGroups? = null
    /**
     * Copy-on-write so refresh can notify from an IO thread while other threads add or remove
     * listeners.
     */
    private val listeners: MutableList<AdConfigListener> = CopyOnWriteArrayList()

    /**
     * Whether the advert feed has answered, with adverts or an error.
     */
    var hasLoaded = false
        private set

    fun addListener(listener: AdConfigListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AdConfigListener) {
        listeners.remove(listener)
    }

    private fun findAdvertForPlacement(placement: AdPlacement): FeedItem? {
        // Null when nothing has loaded, when no response matches the placement, or when the
        // matching response has no items.
        return adGroups?.responses?.find { it.advert == placement }?.items?.firstOrNull()
    }

    /**
     * Initialises [AimAdProvider] with relevant properties
     *
     * @param [context] [Context] for getting [SharedPreferences] instance.
     *
     * @see [SharedPreferences]
     */
    fun init(context: Context) {
        WeakReference(context)

        preferences = context.getSharedPreferences(
            "aim_advert_settings",
            Context.MODE_PRIVATE
        )
    }

    /**
     * Records that [advert] was loaded and the timestamp for this
     *
     * @param [advert] [FeedItem]
     *
     */
    @Synchronized
    fun recordAdvertLoaded(advert: FeedItem) {
        // A missing record starts a fresh TrackedIds; unlike the read paths below, a stored string
        // that fails to parse is not caught here.
        val previousAdInfomration = preferences?.getString("aim_ad_id_" + advert.id, null)

        val adObject: TrackedIds = previousAdInfomration?.let {
            val gson = Gson()
            if (TrackedIds::class.java.isInterface) {
                GsonBuilder().registerTypeAdapter(TrackedIds::class.java, InterfaceAdapter()).create()
                    .fromJson<TrackedIds>(it, object : TypeToken<TrackedIds>() {}.type)
            }
            else {
                gson.fromJson<TrackedIds>(it, object : TypeToken<TrackedIds>() {}.type)
            }
        } ?: TrackedIds()

        adObject.logMessage(advert.id)
        // selectedId keeps only the latest time, for getMillisSinceLastShown, while ids keeps
        // every time, for countTodayImpressions; the two come from separate clock reads.
        adObject.selectedId = System.currentTimeMillis()
        // Appends to the stored list, or starts a new one when the record had no ids.
        adObject.ids = adObject.ids?.apply {
            add(System.currentTimeMillis())
        } ?: arrayListOf(System.currentTimeMillis())

        // The record is visible to reads at once and reaches disk in the background.
        run {
            val adObjectJson = if (TrackedIds::class.java.isInterface) {
                GsonBuilder().registerTypeAdapter(TrackedIds::class.java, InterfaceAdapter()).create()
                    .toJson(adObject, TrackedIds::class.java)
            }
            else {
                Gson().toJson(adObject, TrackedIds::class.java)
            }

            preferences?.edit {
                putString("aim_ad_id_" + advert.id, adObjectJson)
            }
        }
    }

    /**
     * Start refresh for [AimAdProvider] feed
     */
    fun refresh() {
        // Each call launches a new IO coroutine on its own scope, so overlapping calls can both
        // write adGroups. Every result the feed's channel sends is handled in turn.
        CoroutineScope(Dispatchers.IO).launch {
            feed?.let { feed ->
                feed.startFeedAsync(this)?.consumeEach { feedItemsResult ->
                    if (feedItemsResult.success == true) {
                        logInfo(this, "Orbit Adverts loaded successfully")

                        adGroups = feedItemsResult.data as AdGroups?
                    }
                    else {
                        feedItemsResult.error?.let {
                            logErrorWithThrowable(it, it, "Problem loading Orbit Adverts")
                        } ?: kotlin.run {
                            logError(this, "Problem loading Orbit Adverts")
                        }
                    }

                    // Set after failures too, so listeners hear that the feed answered even when
                    // adGroups stayed null.
                    hasLoaded = true
                    listeners.forEach {
                        it.onConfigChanged()
                    }
                }
            }
        }
    }

    /**
     * Returns now minus selectedId, e.g. a selectedId 90,000 ms ago gives 90,000. With no record
     * or a parse failure it returns the current epoch time, which is larger than any realistic
     * gap, so the gap check passes.
     */
    private fun getMillisSinceLastShown(advert: FeedItem): Long {
        val previousAdInfomration = preferences?.getString("aim_ad_id_" + advert.id, null)
        return previousAdInfomration?.let {
            try {
                val gson = Gson()
                val adObject: TrackedIds = if (TrackedIds::class.java.isInterface) {
                    GsonBuilder().registerTypeAdapter(TrackedIds::class.java, InterfaceAdapter()).create()
                        .fromJson(it, object : TypeToken<TrackedIds>() {}.type)
                }
                else {
                    gson.fromJson(it, object : TypeToken<TrackedIds>() {}.type)
                }

                // Holds the current time; a null selectedId makes the result 0, so such an advert
                // counts as just shown.
                val millisSinceStartOfDay = System.currentTimeMillis()
                millisSinceStartOfDay - (adObject.selectedId ?: System.currentTimeMillis())
            }
            catch (e: Exception) {
                logWarnWithThrowable(this, e)
                System.currentTimeMillis()
            }
        } ?: kotlin.run {
            System.currentTimeMillis()
        }
    }

    /**
     * @return start of the current day in milliseconds
     */
    private fun getStartOfDayMillis(): Long {
        // Local midnight in the device's default time zone, from today's Calendar with its time
        // fields zeroed.
        val calendar = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        return calendar.timeInMillis
    }

    /**
     * @return end of the current day in milliseconds
     */
    private fun getEndOfDayMillis(): Long {
        // Adds a fixed 86,400,000 ms, so the range spans exactly 24 hours from local midnight.
        return getStartOfDayMillis() + (24 * 60 * 60 * 1000)
    }

    private fun countTodayImpressions(advert: FeedItem): Long {
        val previousAdInfomration = preferences?.getString("aim_ad_id_" + advert.id, null)

        return if (previousAdInfomration != null) {
            try {
                val startOfDay = getStartOfDayMillis()
                val endOfDay = getEndOfDayMillis()

                val gson = Gson()
                val adObject: TrackedIds = if (TrackedIds::class.java.isInterface) {
                    GsonBuilder().registerTypeAdapter(TrackedIds::class.java, InterfaceAdapter()).create()
                        .fromJson(previousAdInfomration, object : TypeToken<TrackedIds>() {}.type)
                }
                else {
                    gson.fromJson(previousAdInfomration, object : TypeToken<TrackedIds>() {}.type)
                }

                // Counts stored times in [startOfDay, endOfDay), end excluded: times at midnight
                // today and 23:59 today count, midnight tomorrow does not. Missing ids, a missing
                // record or a parse failure give 0.
                adObject.ids?.filter { it in startOfDay until endOfDay }?.size?.toLong() ?: 0
            }
            catch (e: Exception) {
                logWarnWithThrowable(this, e)
                0
            }
        }
        else {
            0
        }
    }

    /**
     * Determines if the [FeedItem] [advert] can be shown based on metadata. Priority refers to the
     * minimum time ad gap (in seconds), CutoffTime refers to the maximum times to show in a given day.
     *
     * @param [advert] [FeedItem] obtained from the loaded [AdGroups]
     *
     * @return [Boolean] indicating if can show advert
     */
    fun canShowAdvert(advert: FeedItem) : Boolean {
        // A null startTime or endTime fails its == true check, so an advert lacking either bound
        // is never shown.
        if (advert.endTime?.isGreaterOrEqual(System.currentTimeMillis()) == true &&
            advert.startTime?.isLessOrEqual(System.currentTimeMillis()) == true) {

            // priority is a minimum gap in seconds: priority 30 needs 30,000 ms since selectedId,
            // so a 20,000 ms gap is refused. A null priority means no gap.
            if (seconds(advert.priority ?: 0L).toMillis().isLessOrEqual(getMillisSinceLastShown(advert))) {

                // Passes while today's count is no more than cutoffTime: with cutoffTime 3, counts
                // 0 to 3 pass and 4 fails. A null cutoffTime means no limit.
                if ((advert.cutoffTime ?: Long.MAX_VALUE).isGreaterOrEqual(countTodayImpressions(advert))) {
                    return true
                }
                else {
                    logDebug(advert, "Advert ${advert.id} has been shown more times than the daily max ${advert.cutoffTime}")
                    return false
                }

            }
            else {
                logDebug(advert, "Advert ${advert.id} has been shown more recently than the minimum ad gap of ${advert.priority} seconds")
                return false
            }


        }
        else {
            logDebug(advert, "Current date/time is outside of valid window for advert ${advert.id}, ${advert.startDateString} - ${advert.endDateString}")
            return false
        }
    }

    /**
     * Create [MediaSource] for this [AdConfig] if relevant
     *
     * @param [config] [AdConfig]
     *
     * @return [MediaSource]
     */
    override fun createAdInfo(config: AdConfig): MediaSource? {
        // Only the pre-roll placement yields a MediaSource, and only once canShowAdvert passes;
        // every other type returns null.
        if (config.type == AdPlacement.LIVE_AUDIO_PRE_ROLL) {
            return findAdvertForPlacement(AdPlacement.LIVE_AUDIO_PRE_ROLL)?.let { advert ->
                if (canShowAdvert(advert)) {
                    AdvertMediaSource().apply {
                        loadAdvert(advert)
                    }
                }
                else null
            }
        }

        return null
    }

    /**
     * Create an [AdView] for this [AdConfig]
     *
     * @param [context] [Context]
     * @param [config] [AdConfig]
     *
     * @return [AdView]
     */

    override fun createAd(context: Context, config: AdConfig): AdView? {

        // These branches do not consult canShowAdvert; each returns a view for whatever item
        // findAdvertForPlacement finds, or null.
        if (config.type == AdPlacement.SPLASH) {
            return findAdvertForPlacement(AdPlacement.SPLASH)?.let { advert ->
                SplashAdView(context).apply {
                    setAdvert(advert, AimAdProvider.config.serviceConfig)
                }
            }

        }
        else if (config.type == AdPlacement.BANNER) {
            return findAdvertForPlacement(AdPlacement.BANNER)?.let { advert ->
                AdBannerView(context).apply {
                    setAdvert(advert, AimAdProvider.config.serviceConfig)
                }
            }

        }
        else if (config.type == AdPlacement.LIVE_AUDIO_PRE_ROLL) {
            // The view is still returned when listenerConfig is null, but setAdvert is then never
            // called on it.
            return findAdvertForPlacement(AdPlacement.LIVE_AUDIO_PRE_ROLL)?.let { advert ->
                PreRollBannerAdView(context).apply {
                    AimAdProvider.config.listenerConfig?.let {
                        setAdvert(advert, AimAdProvider.config.serviceConfig, it)
                    }
                }
            }
        }

        return null
    }
}
