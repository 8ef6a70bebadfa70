/*
 * Drives a "now playing" hero card by turning the current hero state from HomeHeroRepo into
 * LiveData fields for images, texts, visibility flags, a colour resource id and share metadata.
 * The values come from the current schedule show, the current track, the current player service
 * and the bound hero slide. bindSlide must run first: it stores the slide, wires the options view
 * model, applies the current state once, and then registers three observers, which onCleared
 * removes. Hero-state changes and player-state changes both re-run applyHeroState, which rebuilds
 * every field from the repositories. Episode progress passes through only while the state counts
 * as now playing.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.nowplaying2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.StationDefaultHeroImage
import station.artwork.StationFeedDefaultImage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import app.hero.HomeHeroRepo
import app.media2.Player
import app.model.player.NotificationData
import metadata.ShareMetadata
import app.model.text.ColorName
import shareable.OwnerBaseVM as BaseViewModel

/**
 * Also listens to the options view model, so menu selections reach the owner through
 * onOptionSelected.
 */
class NowPlaying2VM : BaseViewModel<NowPlaying2VM.ActionHandler>(),
    HomeHeroOptionsVM.Listener {

    /**
     * Implemented by the owner that receives the social actions picked in the hero options menu.
     */
    interface ActionHandler : SingleListenerViewModel.Owner<NowPlaying2VM> {
        fun onAction(type: SocialItemAction)
    }

    /**
     * Once any known state has been applied this is never null, even in STATE_FOUR, so
     * super.getShareMetadata() is only used before that.
     */
    override fun getShareMetadata(): ShareMetadata = shareMetadata ?: super.getShareMetadata()

    /**
     * Rebuilt on every applied non-unknown state from the same values just pushed to the LiveData
     * fields.
     */
    private var shareMetadata: ShareMetadata? = null

    /**
     * Must be assigned before any known state is applied, because applyHeroState reads strings for
     * statusText.
     */
    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName

    /**
     * Stays null until bindSlide runs, so slide URLs in STATE_THREE and STATE_FOUR come out null
     * before binding.
     */
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null
    /**
     * Only onHeroStateChanged assigns this, and onSettingsChanged re-applies whatever it holds.
     */
    private var heroState: HomeHeroRepo.HeroState = HomeHeroRepo.HeroState.STATE_UNKNOWN

    /**
     * The options menu model; bindSlide sets its owner to this view model and gives it the slide.
     */
    val optionsVm by ParentAIMViewModelLazy<HomeHeroOptionsVM>(this, HomeHeroOptionsVM::class)

    val showPrimary = MutableLiveData<Boolean>()
    val showSecondary = MutableLiveData<Boolean>()
    val showTertiary = MutableLiveData<Boolean>()
    val showStatus = MutableLiveData<Boolean>()
    val statusText = MutableLiveData<String>()
    val title = MutableLiveData<String>()
    val subtitle = MutableLiveData<String>()
    val episodeTitle = MutableLiveData<String>()
    val episodeTime = MutableLiveData<String>()

    val primaryImage = MutableLiveData<String>()
    val secondaryImage = MutableLiveData<String>()
    val widescreenImage = MutableLiveData<String>()
    val widescreenSlide = MutableLiveData<String>()

    val heroImage = MutableLiveData<String>()
    val slideImage = MutableLiveData<String>()
    val colorValue = MutableLiveData<Int>()
    val showFeature = MutableLiveData<Boolean>()

    val progress = MutableLiveData<Int>()

    //region repo
    private val stateListener: Observer<HomeHeroRepo.HeroState> = Observer(::onHeroStateChanged)
    private val settingsListener: Observer<NotificationData?> = Observer(::onSettingsChanged)
    private val progressListener: Observer<Int?> = Observer(::onEpisodeProgress)
    //endregion

    //region listeners
    private fun onEpisodeProgress(progress: Int?) {
        // Outside now-playing states the update is dropped, and progress keeps its last value.
        if (HomeHeroRepo.isNowPlayingState(heroState)) {
            this.progress.value = progress
        }
    }

    private fun onHeroStateChanged(state: HomeHeroRepo.HeroState) {
        heroState = state
        applyHeroState(state)
    }

    private fun applyHeroState(state: HomeHeroRepo.HeroState) {
        // An unknown state leaves every field untouched, shareMetadata included, so
        // getShareMetadata keeps falling back to super.
        if (state == HomeHeroRepo.HeroState.STATE_UNKNOWN) return
        val isNowPlaying = HomeHeroRepo.isNowPlayingState(state)
        val isOneOrTwo = HomeHeroRepo.isStateOneOrTwo(state)
        val isOneThreeOrFive = HomeHeroRepo.isStateOneThreeOrFive(state)

        val currentShow = ScheduleFeedRepo.getCurrentShow()
        val currentTrack = TracksFeedRepo.currentNowPlaying

        // The episode title is set only in states accepted by isStateOneThreeOrFive, but the time
        // is set whenever a current show exists.
        episodeTitle.value = if (isOneThreeOrFive) currentShow?.episodeTitle else null
        episodeTime.value = if (currentShow != null) currentShow.getTime() else null

        val stationId = AppCore.currentStation?.stationId

        // STATE_THREE shows the secondary and tertiary views with the show's widescreen image and
        // the slide. STATE_FOUR hides all three and shows only the slide, with no feature. Every
        // other known state shows the primary view.
        when (state) {
            HomeHeroRepo.HeroState.STATE_THREE -> {
                showPrimary.value = false
                showSecondary.value = true
                showTertiary.value = true

                val slide = heroSlide?.url

                widescreenImage.value = currentShow?.widescreenImage
                widescreenSlide.value = slide

                heroImage.value = currentShow?.widescreenImage
                slideImage.value = slide

                // Resource id of the station's default hero image for theme 2; it is null when no
                // station is current.
                colorValue.value =
                    stationId?.let { StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_2).getResourceId() }

                showFeature.value = true

                title.value = ""
                subtitle.value = ""

                shareMetadata = ShareMetadata(
                    widescreenImage.value,
                    widescreenSlide.value,
                    null,
                    episodeTitle.value ?: "",
                    episodeTime.value ?: ""
                )
            }

            HomeHeroRepo.HeroState.STATE_FOUR -> {
                showPrimary.value = false
                showSecondary.value = false
                showTertiary.value = false

                val slide = heroSlide?.url

                heroImage.value = heroSlide?.url
                showFeature.value = false
                slideImage.value = slide
                colorValue.value =
                    stationId?.let { StationDefaultHeroImage(it, Startup.HeroType.NOW_PLAYING_THEME_2).getResourceId() }

                title.value = ""
                subtitle.value = ""
                // With all fields empty, the share payload here carries no image or text.
                shareMetadata = ShareMetadata(null, null, null, "", "")

            }

            else -> { // OTHER STATES
                showPrimary.value = true
                showSecondary.value = false
                showTertiary.value = false

                // Now-playing states use the current track with the default track image. Otherwise
                // the data comes from the player service, but only if it is an ODItem; for any
                // other service these fields keep their previous values.
                if (isNowPlaying) {
                    val type = Startup.FeatureType.TRACK
                    val defaultImage = AppCore.getDefaultImageUrl(type)

                    primaryImage.value = currentTrack?.trackImageUrl
                    secondaryImage.value = defaultImage

                    heroImage.value = currentTrack?.trackImageUrl
                    slideImage.value = defaultImage
                    colorValue.value = AppCore.getFeatureResId(type)

                    showFeature.value = true

                    title.value = currentTrack?.trackTitle
                    subtitle.value = currentTrack?.trackArtist
                } else {
                    (Player.getCurrentService() as? ODItem)?.let {
                        primaryImage.value = it.imageUrl
                        secondaryImage.value = it.feed.thumbnailImageUrl

                        heroImage.value = it.imageUrl
                        slideImage.value = it.feed.thumbnailImageUrl

                        // Needs the station, feature and feed ids together; if any of them is
                        // null, colorValue becomes null.
                        colorValue.value =
                            stationId?.let { id ->
                                val fid = it.feature.id
                                val fdid = it.feed.id
                                if (fid != null && fdid != null)
                                    StationFeedDefaultImage(
                                        id,
                                        fid,
                                        fdid
                                    ).getResourceId()
                                else
                                    null
                            }
                        showFeature.value = true

                        title.value = it.title
                        subtitle.value = it.description
                    }
                }
                // Built from the LiveData values after the branch above, so when no ODItem is
                // playing it repeats whatever an earlier state left behind.
                shareMetadata =
                    ShareMetadata(
                        primaryImage.value,
                        secondaryImage.value,
                        null,
                        title.value ?: "",
                        subtitle.value ?: ""
                    )
            }
        }

        // The status is hidden only for STATE_TWO, STATE_SIX and STATE_FOUR; STATE_THREE, for
        // example, shows it.
        showStatus.value =
            !(state == HomeHeroRepo.HeroState.STATE_TWO ||
                    state == HomeHeroRepo.HeroState.STATE_SIX ||
                    state == HomeHeroRepo.HeroState.STATE_FOUR)

        // A now-playing state other than one or two gets the on-air string. States one and two,
        // and any state that is not now playing, get the now-playing string.
        statusText.value =
            if (isNowPlaying && !isOneOrTwo)
                strings.schedule_programme_onair
            else
                strings.schedule_programme_nowplaying

        // The menu is updated last, after every field for this state has been set.
        optionsVm.updateMenu(state)
    }

    private fun onSettingsChanged(data: NotificationData?) {
        // The payload is ignored; the stored state is simply re-applied against fresh repository
        // data.
        applyHeroState(heroState)
    }
    //endregion

    //region setup
    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        this.heroSlide = slide

        optionsVm.owner = this
        optionsVm.bindHeroSlide(slide)

        // Applied once right away so the fields are filled before the first observer callback,
        // though heroState itself is not assigned here.
        applyHeroState(HomeHeroRepo.currentHeroState)

        HomeHeroRepo.addHeroStateObserver(stateListener)
        AppCore.observePlayerState(settingsListener)
        ScheduleFeedRepo.startObservingCurrentEpisodeProgress(progressListener)
    }

    override fun onOptionSelected(type: SocialItemAction) {
        // If no owner is attached, the selected action is dropped.
        owner?.onAction(type)
    }

    override fun onCleared() {
        super.onCleared()
        // Removes the same three listener instances that bindSlide registered.
        HomeHeroRepo.removeHeroStateObserver(stateListener)
        AppCore.removeObserver(settingsListener)
        ScheduleFeedRepo.stopObservingCurrentEpisodeProgress(progressListener)

    }
    //endregion
}
