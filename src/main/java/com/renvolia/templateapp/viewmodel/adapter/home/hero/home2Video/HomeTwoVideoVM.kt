/*
 * Feeds a video-style hero slide with a one-line title taken from whichever source the shared hero
 * state points at, and supplies share metadata for it. bind stores the slide, publishes its URL,
 * fills the content from the repository's current state and then observes further state changes
 * until onCleared unregisters the observer. updateContent chooses among the now-playing track, the
 * player's current service and the scheduled show, and writes hasContent and titleLive.
 * createState later reads the same title and artist fields, so sharing reflects the last applied
 * state.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.home2Video

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.hero.HomeHeroRepo
import app.media2.Player
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import shareable.ShareableViewModel
import metadata.ShareMetadata

class HomeTwoVideoVM : ShareableViewModel<HomeTwoVideoVM.HomeTwoVideoView>() {

    interface HomeTwoVideoView : SingleListenerViewModel.Owner<HomeTwoVideoVM> {
        fun onHeroClicked(slide: Startup.Station.Feature.HeroSlide)
    }

    val hasContent = MutableLiveData<Boolean>()
    val titleLive = MutableLiveData<String?>()
    val urlLive = MutableLiveData<String?>()
    val subtitleLive = MutableLiveData<String?>()

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    private var title: String? = null
    private var artist: String? = null

    private var heroState: HomeHeroRepo.HeroState = HomeHeroRepo.HeroState.STATE_UNKNOWN
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    private val heroStateObserver = Observer<HomeHeroRepo.HeroState> { heroState ->
        onHeroStateChanged(heroState)
    }

    private fun onHeroStateChanged(heroState: HomeHeroRepo.HeroState) {
        this.heroState = heroState
        updateContent(heroState)
    }

    private fun updateContent(heroState: HomeHeroRepo.HeroState) {
        // An unknown state leaves every field as it was, so earlier content stays visible.
        if (heroState == HomeHeroRepo.HeroState.STATE_UNKNOWN) return

        val show = ScheduleFeedRepo.getCurrentShow()
        val nowPlaying = TracksFeedRepo.currentNowPlaying
        val service = Player.getCurrentService()

        when (heroState) {
            HomeHeroRepo.HeroState.STATE_ONE,
            HomeHeroRepo.HeroState.STATE_TWO -> {
                hasContent.value = true
                title = nowPlaying?.trackTitle
                artist = nowPlaying?.trackArtist
                // With title Song and artist Band this yields Song - Band.
                titleLive.value = "$title - $artist"
            }

            HomeHeroRepo.HeroState.STATE_FIVE,
            HomeHeroRepo.HeroState.STATE_SIX -> {
                hasContent.value = true
                title = service?.title
                artist = null
                titleLive.value = title
            }

            HomeHeroRepo.HeroState.STATE_THREE -> {
                hasContent.value = true
                title = show?.title
                artist = null
                titleLive.value = title
            }

            else -> {
                hasContent.value = false
                title = null
                artist = null
                titleLive.value = null
            }
        }
    }

    /**
     * A null title or artist becomes an empty string, while the URL and subtitle are passed as
     * their current LiveData values, which may be null.
     */
    override fun createState() = ShareMetadata(
        urlLive.value,
        subtitleLive.value,
        null,
        title.orEmpty(),
        artist.orEmpty()
    )

    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        urlLive.value = slide.url

        // Initial state
        updateContent(HomeHeroRepo.currentHeroState)

        // Observe hero state changes
        HomeHeroRepo.addHeroStateObserver(heroStateObserver)
    }

    fun onClick() {
        // A click before bind is ignored because no slide is stored yet.
        val slide = heroSlide ?: return
        owner?.onHeroClicked(slide)
    }

    override fun onCleared() {
        super.onCleared()
        HomeHeroRepo.removeHeroStateObserver(heroStateObserver)
    }
}
