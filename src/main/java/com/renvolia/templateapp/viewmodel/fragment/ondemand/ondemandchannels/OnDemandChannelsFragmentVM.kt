/*
 * Backs the on-demand channels screen. loadFeature looks up a feature by id, publishes its feeds
 * through LiveData and keeps the feature and navigator. It then tells the navigator which page is
 * showing and signals the owner view that the model is ready. The view binds the listener from
 * getListener: onEvent hands over a Disposer that onStop releases, and channel clicks open the
 * on-demand page for the stored feature and the clicked feed.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.binding.OdChannelCallbacks
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer
import app.feature2.PageNavigator

class OnDemandChannelsFragmentVM : SingleListenerViewModel<OnDemandChannelsFragmentVM.View>() {

    /**
     * Written by loadFeature on every call, and set to null when the id is null or unknown.
     */
    private var feature: Startup.Station.Feature? = null
    private var disposer: Disposer? = null
    private var navigator: PageNavigator? = null

    //region View

    interface View : SingleListenerViewModel.Owner<OnDemandChannelsFragmentVM>

    //endregion

    //region Mutable Properties

    lateinit var style: Styles.Style

    //endregion

    //region Live Data

    val feeds = MutableLiveData<List<Startup.Station.Feed>>()

    //endregion

    //region Listeners

    private val listener = object : OdChannelCallbacks {
        override fun onEvent(disposer: Disposer) {
            // Each call replaces the held Disposer, and onStop disposes only the one held at that
            // time.
            this@OnDemandChannelsFragmentVM.disposer = disposer
        }

        override fun onChannelClick(channel: Startup.Station.Feed) {
            // Nothing happens while feature or navigator is null, so clicks only navigate after
            // loadFeature has run.
            getFeature()?.let { feature -> navigator?.showPageFor(PageNavigator.Page.ON_DEMAND, feature, channel) }
        }
    }

    //endregion

    //region Accessors

    fun getListener(): OdChannelCallbacks = listener
    fun getFeature() = feature

    //endregion

    //region Life Cycle

    override fun onStop() {
        super.onStop()

        disposer?.dispose()
        disposer = null

    }

    override fun onStart() {
        super.onStart()

        // Clicks do nothing after a start until loadFeature stores a navigator again.
        navigator = null

    }

    //endregion

    //region Functions

    fun loadFeature(featureId: String?, navigator: PageNavigator?) {
        // The first also runs only when the lookup finds a feature, but the second also runs on
        // null, so a null or unknown id clears feature while navigator is still replaced.
        featureId?.let {
            AppCore.getFeatureById(it)
        }?.also { feature ->
            feeds.postValue(feature.feeds)
        }.also {
            this.feature = it
            this.navigator = navigator
        }
        navigator?.setPageAndNotifyListeners(PageNavigator.Page.ON_DEMAND_CHANNELS, feature)
        owner?.onViewModelReady(this)
    }

    //endregion

}
