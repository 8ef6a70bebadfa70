/*
 * Backs a web link hero cell. bindSlide stores the slide, applies the current hero state from
 * HomeHeroRepo at once, and then registers an observer so that later state changes are applied
 * too. Applying a known state republishes the slide url. When a current station id exists, it also
 * recomputes requestId from the station default hero image for the weblink theme. onStart removes
 * that observer, so bindSlide must run again before updates resume.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.weblink1

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.StationDefaultHeroImage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.SocialItemAction
import app.hero.HomeHeroRepo
import app.hero2.HomeCallbacks

class WebLink1VM : SingleListenerViewModel<WebLink1VM.Listener>() {

    public var heroSlide: Startup.Station.Feature.HeroSlide? = null
        private set

    public var requestId: Int? = null

    /**
     * Starts as STATE_UNKNOWN and is overwritten by each value the observer receives.
     */
    private var heroState: HomeHeroRepo.HeroState? = HomeHeroRepo.HeroState.STATE_UNKNOWN

    private val urlLiveData = MutableLiveData<String>()

    private val heroStateObserver = Observer<HomeHeroRepo.HeroState> { heroState ->
        this.heroState = heroState
        applyHeroState(heroState)
    }

    private fun applyHeroState(state: HomeHeroRepo.HeroState) {
        // Nothing is shown until the hero state is known
        if (state == HomeHeroRepo.HeroState.STATE_UNKNOWN) {
            return
        }
        urlLiveData.postValue(heroSlide?.url)
        val station = AppCore.currentStation
        station?.stationId?.let { stationId ->
            requestId = StationDefaultHeroImage(
                stationId = stationId,
                heroType = Startup.HeroType.WEBLINK_THEME_1
            ).getResourceId()
        }
    }

    /**
     * Calls back only when both a slide and its linkUrl are present; a missing title is passed as
     * an empty string.
     */
    public fun openLink(callback: HomeCallbacks) {
        heroSlide?.let {
            it.linkUrl?.let {
                callback.onOpenLink(it, heroSlide?.title ?: "")
            }
        }
    }

    public fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide

        val state = HomeHeroRepo.currentHeroState
        applyHeroState(state)

        HomeHeroRepo.addHeroStateObserver(heroStateObserver)
    }

    override fun onStart() {
        super.onStart()
        // Undoes the observer that bindSlide registered.
        HomeHeroRepo.removeHeroStateObserver(heroStateObserver)
    }

    fun onMoreInfoClicked() {
        owner?.onAction(SocialItemAction.MORE_INFO)
    }

    interface Listener : SingleListenerViewModel.Owner<WebLink1VM> {

        fun onAction(action: SocialItemAction)

    }

}
