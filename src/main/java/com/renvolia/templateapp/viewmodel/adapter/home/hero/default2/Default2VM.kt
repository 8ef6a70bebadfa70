/*
 * Backs the second default-theme hero slide and keeps its image and options menu in step with the
 * shared hero state. bind stores the slide, registers this VM as listener of a HomeHeroOptionsVM
 * and gives it the slide, applies the repository's current state once and then observes later
 * changes, and onCleared removes that observer. Options chosen in the menu come back through
 * onOptionSelected and go on to the owner.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default2

import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.hero.HomeHeroRepo
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.SocialItemAction
import com.renvolia.templateapp.viewmodel.view.HomeHeroOptionsVM
import station.artwork.StationDefaultHeroImage

class Default2VM : SingleListenerViewModel<Default2VM.Default2View>(), HomeHeroOptionsVM.Listener {

    interface Default2View : Owner<Default2VM> {
        fun onAction(action: SocialItemAction)
    }

    /**
     * Resolved through the ParentAIMViewModelLazy delegate on first read, which happens in bind.
     */
    val homeHeroOptionsVM by ParentAIMViewModelLazy(
        this,
        HomeHeroOptionsVM::class
    )

    var url: String? = null
        private set
    var heroId: Int? = null

    private var heroState: HomeHeroRepo.HeroState = HomeHeroRepo.HeroState.STATE_UNKNOWN
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    private val heroStateObserver = Observer<HomeHeroRepo.HeroState> { heroState ->
        onHeroStateChanged(heroState)
    }

    private fun onHeroStateChanged(heroState: HomeHeroRepo.HeroState) {
        this.heroState = heroState
        applyHeroState(heroState)
    }

    /**
     * Recomputes url and heroId from the stored slide and the current station, then passes the
     * state to the options menu; the image does not depend on the state value.
     */
    private fun applyHeroState(heroState: HomeHeroRepo.HeroState) {
        url = heroSlide?.url
        
        // Resolve hero image ID from station id
        val stationId = AppCore.currentStation?.stationId
        if (stationId != null) {
            heroId = StationDefaultHeroImage(stationId, Startup.HeroType.DEFAULT_THEME_2).getResourceId()
        }

        homeHeroOptionsVM.updateMenu(heroState)
    }

    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide

        // Bind the hero options VM
        homeHeroOptionsVM.setListener(this)
        homeHeroOptionsVM.bindHeroSlide(slide)

        // Initial state
        applyHeroState(HomeHeroRepo.currentHeroState)

        // Observe hero state changes
        HomeHeroRepo.addHeroStateObserver(heroStateObserver)
    }

    override fun onOptionSelected(type: SocialItemAction) {
        owner?.onAction(type)
    }

    override fun onCleared() {
        super.onCleared()
        HomeHeroRepo.removeHeroStateObserver(heroStateObserver)
    }
}
