/*
 * Backs a screen listing the YouTube items of one feed. load resolves the feature and feed through
 * AppCore, binds the repo's item LiveData into youTubeItemsHolder and tells the owner it is ready.
 * The refresh holder reloads the same feed using the stored ids and clears isLoading when that
 * finishes. Item clicks open the detail page through the navigator, and onStop releases the
 * binding's disposer and drops refresh.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.selberel

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.YouTubeItemCallbacks
import app.binding.adapter.ViewStateHolder
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import player.events.Disposer

class SelbeRelFragmentVM : SingleListenerViewModel<SelbeRelFragmentVM.Host>() {

    var feature: Startup.Station.Feature? = null; private set
    var feed: Startup.Station.Feed? = null; private set

    lateinit var style: Styles.Style

    /** Holds the live list of feed items. */
    var youTubeItemsHolder = ValueHolder<List<YouTubeItem>>()
        private set

    /**
     * Set by load and read by onRefresh; if any of these is null, a refresh does nothing.
     */
    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null
    private var pageNavigator: PageNavigator? = null

    private var disposer: Disposer? = null

    var callbacks: YouTubeItemCallbacks = object : YouTubeItemCallbacks {
        // Keeps the latest disposer from the binding so onStop can release it.
        override fun onEvent(disposer: Disposer) { this@SelbeRelFragmentVM.disposer = disposer }
        override fun onItemClick(item: YouTubeItem) {
            // Does nothing until load supplies a navigator; feature and feed are passed as null
            // when their ids did not resolve.
            pageNavigator?.handlePage(PageNavigator.Page.YOU_TUBE_ITEM_DETAIL, feature, feed, item)
        }
    }
        private set

    /** Set to false once a refresh request has finished. */
    var isLoading = MutableLiveData<Boolean>()
        private set

    /** Reloads the feed for the current station, feature and feed. */
    private val refreshHolder: ViewStateHolder = object : ViewStateHolder {
        override fun onRefresh() {
            // Each missing id returns early, so loadSelbeRel is not called and isLoading keeps its
            // last value.
            val sId = stationId ?: return
            val fId = this@SelbeRelFragmentVM.featureId ?: return
            val feedKey = feedId ?: return
            AppCore.loadSelbeRel(sId, fId, feedKey) {
                // postValue lets the completion run on any thread, and observers get the value on
                // the main thread.
                isLoading.postValue(false)
            }
        }
    }

    var refresh: ViewStateHolder? = refreshHolder
        private set

    /** Resolves the feature and feed, binds their items and notifies the owner. */
    fun load(featureId: String?, feedId: String?, pageNavigator: PageNavigator?) {
        stationId           = AppCore.currentStation?.stationId
        this.featureId      = featureId
        this.feedId         = feedId
        val f               = featureId?.let { AppCore.getFeatureById(it) }
        this.feature        = f
        this.feed           = if (feedId != null && f != null) f.getFeedById(feedId) else null
        // Falls back to a fresh empty MutableLiveData when feedId is null or the repo has nothing
        // for it, so the holder never gets a null value here.
        youTubeItemsHolder.value = (if (feedId != null) SelbeRelRepo.getYouTubeItemsFor(feedId) else null) ?: MutableLiveData<List<YouTubeItem>>()
        this.pageNavigator  = pageNavigator
        refresh             = refreshHolder
        // Called last, so the owner sees every field already set.
        owner?.onViewModelReady(this)
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
        // Only load reassigns refresh, so it stays null until load runs again.
        refresh = null
    }

    interface Host : SingleListenerViewModel.Owner<SelbeRelFragmentVM>
}
