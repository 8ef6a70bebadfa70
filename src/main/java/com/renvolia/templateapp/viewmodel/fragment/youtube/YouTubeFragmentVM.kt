/*
 * Backs a YouTube feed screen. loadFeed looks up the feature for an id through AppCore, records a
 * YOU_TUBE_FEEDS page view when a tracker is given, and asks the owner to update. The Disposer
 * delivered to disposerHolder is kept so that onCleared can dispose it.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube

import app.base.SingleListenerViewModel
import app.binding.YouTubeFeatureData
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer
import app.feature2.PageNavigator
import app.model.text.ColorName

class YouTubeFragmentVM :
    SingleListenerViewModel<YouTubeFragmentVM.SelbeRelView>() {

    interface SelbeRelView : Owner<YouTubeFragmentVM>

    private var disposer: Disposer? = null

    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName

    var feature: Startup.Station.Feature? = null
        private set

    private var tracker: PageNavigator? = null

    val disposerHolder = object : YouTubeFeatureData {
        override fun onEvent(disposer: Disposer) {
            this@YouTubeFragmentVM.disposer = disposer
        }
    }

    fun loadFeed(
        featureId: String?,
        tracker: PageNavigator?
    ) {
        this.tracker = tracker
        // A null or unknown id leaves feature null, and the page view is still recorded with that
        // null feature.
        val feature: Startup.Station.Feature? = featureId?.let { AppCore.getFeatureById(it) }
        this.feature = feature
        if (tracker != null) {
            tracker.showPageFor(PageNavigator.Page.YOU_TUBE_FEEDS, feature)
        }
        owner?.updateView(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposer?.dispose()
        disposer = null
    }

}
