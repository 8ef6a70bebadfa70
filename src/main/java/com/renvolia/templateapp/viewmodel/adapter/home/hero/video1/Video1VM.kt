/*
 * Holds one hero slide for a video hero cell. bindSlide stores the slide and publishes its url
 * through urlLiveData. onSlideClicked hands the stored slide to the owner, and does nothing if
 * bindSlide has not run yet.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.video1

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.startup.Startup

class Video1VM : SingleListenerViewModel<Video1VM.Listener>() {

    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    val urlLiveData = MutableLiveData<String>()

    fun bindSlide(slide: Startup.Station.Feature.HeroSlide) {
        heroSlide = slide
        urlLiveData.postValue(slide.url)
    }

    fun onSlideClicked() {
        val slide = heroSlide ?: return
        owner?.onSlideSelected(slide)
    }

    interface Listener : SingleListenerViewModel.Owner<Video1VM> {

        fun onSlideSelected(heroSlide: Startup.Station.Feature.HeroSlide)

    }

}
