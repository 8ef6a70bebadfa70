/*
 * Keeps one app-wide hero state for the home screen and publishes it with the matching list of
 * hero slides. It gets its inputs from the now-playing feed, the episode feed and the player's
 * source changes, and each input updates a flag. The flags are turned into a HeroState, and the
 * configured slides are filtered by that state and the current feature type, with a default slide
 * added when needed. attachPlayer must run first, because it sets the player and feature type,
 * publishes a reset state and registers all listeners. stopObserving removes those listeners
 * again.
 */
package app.hero

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.media2.Player
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.player.PlaybackListener
import app.model.player.Source
import app.model.player.SourceType
import app.util.log.logDebug
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A singleton, so every caller shares the same flags and LiveData. It receives onSourceChanged
 * only after attachPlayer registers it with a player.
 */
object HomeHeroRepo : PlaybackListener {

    /**
     * Set only in onSourceChanged. It is true only when the source type is IP_OD and Player's
     * current service is an ODItem.
     */
    private var onDemandPlaying: Boolean = false
    private var ipPlaying: Boolean = false
    /**
     * This flag and hasEpisode are set only by the feed observers below.
     */
    private var hasNowPlaying: Boolean = false
    private var hasEpisode: Boolean = false
    /**
     * Null until attachPlayer runs. While it is null, isIdle's ODItem check sees null, so that
     * condition is true.
     */
    private var player: PlaybackController? = null

    /**
     * The slide types kept under the HOME feature. isAllowedHero drops any other type, including a
     * null type.
     */
    private val homeTypes = arrayListOf(
        Startup.HeroType.DEFAULT_THEME_1,
        Startup.HeroType.DEFAULT_THEME_2,
        Startup.HeroType.NOW_PLAYING_THEME_1,
        Startup.HeroType.NOW_PLAYING_THEME_2,
        Startup.HeroType.NOW_PLAYING_THEME_3,
        Startup.HeroType.IMAGE_THEME_1,
        Startup.HeroType.VIDEO,
        Startup.HeroType.WEBLINK_THEME_1,
        Startup.HeroType.SCHEDULE_THEME_1,
        Startup.HeroType.TRACKS_THEME_1,
        Startup.HeroType.PODCASTS_THEME_1,
        Startup.HeroType.LATEST_NEWS_THEME_1,
        Startup.HeroType.LATEST_PODCAST_THEME_1
    )

    /**
     * The only slide types kept under the HOME2 feature.
     */
    private val home2Types = arrayListOf(
        Startup.HeroType.HOME_TWO_NOW_PLAYING,
        Startup.HeroType.HOME_TWO_VIDEO
    )

    enum class HeroState {
        STATE_UNKNOWN,
        STATE_ONE,
        STATE_TWO,
        STATE_THREE,
        STATE_FOUR,
        STATE_FIVE,
        STATE_SIX
    }

    /**
     * filterSlides reads this field directly. It changes only in attachPlayer and
     * setHomeFeatureType.
     */
    private var featureType: Startup.FeatureType = Startup.FeatureType.HOME

    private val heroState = MutableLiveData<HeroState>()

    /**
     * Falls back to STATE_UNKNOWN before any state has been published.
     */
    val currentHeroState: HeroState
        get() = heroState.value ?: HeroState.STATE_UNKNOWN

    private val heroSlides = MutableLiveData<List<Startup.Station.Feature.HeroSlide>>()
    val heroSlidesLiveData: MutableLiveData<List<Startup.Station.Feature.HeroSlide>>
        get() = heroSlides

    // A default slide is needed when no slide is left, or, outside HOME2,
    // when none of the slides shows station metadata.
    private fun shouldAddDefaultSlide(
        featureType: Startup.FeatureType,
        systemSlides: List<Startup.Station.Feature.HeroSlide>
    ): Boolean = when {
        systemSlides.isEmpty() -> true
        featureType == Startup.FeatureType.HOME2 -> false
        else -> systemSlides.none { Startup.stationMetadataHeroTypes.contains(it.type) }
    }

    private fun hasNowPlayingTheme2(slides: List<Startup.Station.Feature.HeroSlide>): Boolean {
        return if (slides.isEmpty()) false else slides.any { it.type == Startup.HeroType.NOW_PLAYING_THEME_2 }
    }

    /**
     * Any feature type other than HOME or HOME2 rejects every slide. The filtered list is then
     * empty, so filterSlides adds only the default slide.
     */
    private fun isAllowedHero(
        heroType: Startup.HeroType?,
        featureType: Startup.FeatureType
    ): Boolean = when (featureType) {
        Startup.FeatureType.HOME -> homeTypes.contains(heroType)
        Startup.FeatureType.HOME2 -> home2Types.contains(heroType)
        else -> false
    }

    /**
     * The first matching branch wins, so the order matters. Example: episode true, on-demand true,
     * everything else false. STATE_THREE is skipped because on-demand is playing, and isIdle is
     * false because there is an episode, so the result is STATE_FIVE. With now-playing and episode
     * both true but no IP playback and no on-demand, no branch matches and the result is
     * STATE_UNKNOWN.
     */
    private fun computeHeroState(
        hasNowPlaying: Boolean,
        hasEpisode: Boolean,
        ipPlaying: Boolean,
        isIdle: Boolean,
        onDemandPlaying: Boolean
    ): HeroState = when {
        (hasNowPlaying && hasEpisode && ipPlaying) -> HeroState.STATE_ONE
        (hasNowPlaying && !hasEpisode && ipPlaying) -> HeroState.STATE_TWO
        (hasEpisode && !hasNowPlaying && !onDemandPlaying) -> HeroState.STATE_THREE
        // isIdle is computed from the same episode and now-playing flags plus the player's current
        // service.
        isIdle -> HeroState.STATE_FOUR
        (onDemandPlaying && hasEpisode) -> HeroState.STATE_FIVE
        onDemandPlaying -> HeroState.STATE_SIX
        else -> HeroState.STATE_UNKNOWN
    }

    private fun filterSlides(
        heroState: HeroState,
        systemSlides: List<Startup.Station.Feature.HeroSlide>
    ): List<Startup.Station.Feature.HeroSlide> {
        // Each state removes its own excluded types before the feature-type check. STATE_UNKNOWN
        // keeps nothing, so its empty list always gets the default slide.
        val slides = when (heroState) {
            HeroState.STATE_UNKNOWN -> arrayListOf<Startup.Station.Feature.HeroSlide>()
            HeroState.STATE_ONE -> systemSlides.filterTo(ArrayList<Startup.Station.Feature.HeroSlide>()) {
                it.type != Startup.HeroType.PODCASTS_THEME_1 && isAllowedHero(it.type, featureType)
            }
            HeroState.STATE_TWO -> systemSlides.filterTo(ArrayList<Startup.Station.Feature.HeroSlide>()) {
                it.type != Startup.HeroType.PODCASTS_THEME_1 && it.type != Startup.HeroType.SCHEDULE_THEME_1 && isAllowedHero(it.type, featureType)
            }
            HeroState.STATE_THREE -> systemSlides.filterTo(ArrayList<Startup.Station.Feature.HeroSlide>()) {
                it.type != Startup.HeroType.PODCASTS_THEME_1 && it.type != Startup.HeroType.TRACKS_THEME_1 && isAllowedHero(it.type, featureType)
            }
            HeroState.STATE_FOUR -> systemSlides.filterTo(ArrayList<Startup.Station.Feature.HeroSlide>()) {
                it.type != Startup.HeroType.PODCASTS_THEME_1 && it.type != Startup.HeroType.SCHEDULE_THEME_1 && it.type != Startup.HeroType.TRACKS_THEME_1 && it.type != Startup.HeroType.NOW_PLAYING_THEME_2 && isAllowedHero(it.type, featureType)
            }
            HeroState.STATE_FIVE -> systemSlides.filterTo(ArrayList<Startup.Station.Feature.HeroSlide>()) {
                it.type != Startup.HeroType.SCHEDULE_THEME_1 && it.type != Startup.HeroType.TRACKS_THEME_1 && isAllowedHero(it.type, featureType)
            }
            HeroState.STATE_SIX -> systemSlides.filterTo(ArrayList<Startup.Station.Feature.HeroSlide>()) {
                it.type != Startup.HeroType.SCHEDULE_THEME_1 && it.type != Startup.HeroType.TRACKS_THEME_1 && isAllowedHero(it.type, featureType)
            }
        }
        // The default slide goes in at index 0. Its theme depends on the unfiltered slides, so
        // NOW_PLAYING_THEME_2 selects DEFAULT_THEME_2 even in STATE_FOUR, where that slide itself
        // is removed.
        if (shouldAddDefaultSlide(featureType, slides)) {
            slides.add(0, Startup.Station.Feature.HeroSlide().apply {
                val defaultType =
                    if (hasNowPlayingTheme2(systemSlides)) Startup.HeroType.DEFAULT_THEME_2 else Startup.HeroType.DEFAULT_THEME_1
                this.url = AppCore.getDefaultHeroImage(defaultType)
                this.type = defaultType
            })
        }
        return slides
    }

    /**
     * Publishes synchronously on the calling thread, unlike refreshHeroState.
     */
    private fun updateHeroState() {
        // Reset to the unknown state and show its slides until the state is resolved again.
        val currentState = HeroState.STATE_UNKNOWN
        heroState.value = currentState
        heroSlides.value = filterSlides(currentState, AppCore.getHomeHeroSlides().orEmpty())
    }

    /**
     * Reads the attached player's service, while onSourceChanged checks the Player object instead.
     */
    private fun isIdle(): Boolean {
        return if (!hasEpisode && !hasNowPlaying && player?.getCurrentService() !is ODItem) true else false
    }

    /**
     * Each feed observer updates its flag and then requests a recompute.
     */
    private val nowPlayingObserver = Observer<NowPlaying?> {
        hasNowPlaying = if (it != null) true else false
        refreshHeroState()
    }
    private val episodeObserver = Observer<Episode?> {
        hasEpisode = if (it != null) true else false
        refreshHeroState()
    }

    /**
     * Runs as a coroutine on the main dispatcher, so it runs after the current call returns and
     * can set LiveData values. When the computed state equals the published one, nothing is
     * published, and slides are not refiltered even if AppCore's slides have changed.
     */
    private fun refreshHeroState() {
        CoroutineScope(Dispatchers.Main).launch {
            val heroState = computeHeroState(hasNowPlaying, hasEpisode, ipPlaying, isIdle(), onDemandPlaying)
            if (heroState != this@HomeHeroRepo.heroState.value) {
                logDebug(this, "Hero state updated to : $heroState")

                this@HomeHeroRepo.heroState.value = heroState

                val validSlides = filterSlides(heroState, AppCore.getHomeHeroSlides().orEmpty())
                logDebug(this, "Valid hero slides : ${validSlides.joinToString { it.title.toString() }}")

                heroSlides.value = validSlides
            }
        }
    }

    /**
     * Refilters with the current published state and does not recompute it.
     */
    fun setHomeFeatureType(homeFeatureType: Startup.FeatureType) {
        featureType = homeFeatureType
        heroSlides.value = filterSlides(heroState.value ?: HeroState.STATE_UNKNOWN, AppCore.getHomeHeroSlides().orEmpty())
    }

    /**
     * A null source sets both playback flags to false.
     */
    override fun onSourceChanged(source: Source?) {
        onDemandPlaying = source?.type == SourceType.IP_OD && Player.getCurrentService() is ODItem
        ipPlaying = source?.type == SourceType.IP
        refreshHeroState()
    }

    override fun onServiceChanged(service: MediaService?) {
    }

    /**
     * observeForever is not tied to a lifecycle, so each observer must be passed to
     * removeHeroStateObserver.
     */
    fun addHeroStateObserver(observer: Observer<HeroState>) =
        heroState.observeForever(observer)

    fun removeHeroStateObserver(observer: Observer<HeroState>) =
        heroState.removeObserver(observer)

    fun isStateOneOrTwo(heroState: HeroState): Boolean {
        return heroState == HeroState.STATE_ONE || heroState == HeroState.STATE_TWO
    }

    /**
     * Leaves the player reference and all flags as they are, so a later attachPlayer starts from
     * the old flag values.
     */
    fun stopObserving() {
        TracksFeedRepo.stopObservingCurrentNowPlaying(nowPlayingObserver)
        ScheduleFeedRepo.stopObservingCurrentEpisode(episodeObserver)
        player?.removePlaybackListener(this)
    }

    /**
     * The player is set before updateHeroState, and STATE_UNKNOWN is published before the
     * observers and listener are registered. Their callbacks can trigger refreshes right away.
     */
    fun attachPlayer(player: PlaybackController) {
        this.player = player
        this.featureType = AppCore.homeFeature?.type ?: Startup.FeatureType.HOME
        updateHeroState()
        TracksFeedRepo.startObservingCurrentNowPlaying(nowPlayingObserver)
        ScheduleFeedRepo.startObservingCurrentEpisode(episodeObserver)
        player.addPlaybackListener(this)
    }

    /**
     * STATE_THREE counts as a now-playing state here even though it is computed when the
     * now-playing flag is false.
     */
    fun isNowPlayingState(heroState: HeroState): Boolean {
        return heroState == HeroState.STATE_ONE || heroState == HeroState.STATE_TWO || heroState == HeroState.STATE_THREE
    }

    fun isStateFiveOrSix(heroState: HeroState): Boolean {
        return heroState == HeroState.STATE_FIVE || heroState == HeroState.STATE_SIX
    }

    fun isStateOneThreeOrFive(heroState: HeroState): Boolean {
        return heroState == HeroState.STATE_ONE || heroState == HeroState.STATE_THREE || heroState == HeroState.STATE_FIVE
    }

    fun isStateFour(heroState: HeroState): Boolean {
        return heroState == HeroState.STATE_FOUR
    }

    /** Resets the hero state and resolves it again from the current signals. */
    fun refresh() {
        // The reset to STATE_UNKNOWN makes the following refresh see a change, so any known state
        // is published again with freshly filtered slides.
        updateHeroState()
        refreshHeroState()
    }
}
