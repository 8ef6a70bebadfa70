/*
 * Holds the data for the first default-theme hero slide. bind copies the slide's URL and, when a
 * current station is known, resolves a theme-one hero image resource for it, while a More tap
 * reaches the attached owner as a MORE action.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.default1

import app.base.SingleListenerViewModel
import app.model.text.ColorValue
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import station.artwork.StationDefaultHeroImage

class Default1VM : SingleListenerViewModel<Default1VM.Default1View>() {

    interface Default1View : Owner<Default1VM> {
        fun onAction(action: com.renvolia.templateapp.view.view.SocialItemAction)
    }

    var url: String? = null
        private set
    var heroId: Int? = null
    lateinit var heroIconColor: ColorValue

    fun bind(slide: Startup.Station.Feature.HeroSlide) {
        url = slide.url
        
        // Resolve hero image ID from station id
        val stationId = AppCore.currentStation?.stationId
        // Without a current station heroId keeps its earlier value, which is null on the first
        // bind.
        if (stationId != null) {
            heroId = StationDefaultHeroImage(stationId, Startup.HeroType.DEFAULT_THEME_1).getResourceId()
        }
    }

    fun onMoreClick() {
        owner?.onAction(com.renvolia.templateapp.view.view.SocialItemAction.MORE)
    }

    override fun onCleared() {
        super.onCleared()
    }
}
