/*
 * Holds the URL of a hero image slide: setSlide copies it from the slide, and getCurrentUrl
 * returns it, or null before setSlide is called.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.image1

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.startup.Startup

class Image1VM : SingleListenerViewModel<Any?>() {
    private var url: String? = null

    fun setSlide(slide: Startup.Station.Feature.HeroSlide) {
        url = slide.url
    }

    fun getCurrentUrl(): String? = url

    override fun onStart() {
        super.onStart()
    }
}
