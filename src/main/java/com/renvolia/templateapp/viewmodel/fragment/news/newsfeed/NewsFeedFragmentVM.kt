/*
 * Backs a news feed screen. loadFeed stores the station, feature and feed ids and resolves the
 * feature and feed objects. It then points newsItems at the repository's items for that feed and
 * reports the NEWS_FEEDS page to the navigator before binding the owning View. The reloader reuses
 * the stored ids, so a refresh does nothing until loadFeed has run. onStop disposes the Disposer
 * handed in through onEvent and drops the reloader.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsfeed

import androidx.lifecycle.MutableLiveData

import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.ChannelCallbacks
import app.binding.adapter.ViewStateHolder
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class NewsFeedFragmentVM : SingleListenerViewModel<NewsFeedFragmentVM.View>() {

    /**
     * Holds only the latest Disposer given to itemClickListener.onEvent, and that is the one
     * onStop disposes.
     */
    private var disposer: Disposer? = null
    private var feature: Startup.Station.Feature? = null
    private var feed: Startup.Station.Feed? = null
    private var navigator: PageNavigator? = null
    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null

    lateinit var style: Styles.Style

    val newsItems: ValueHolder<List<NewsItem>> = ValueHolder()
    val loading = MutableLiveData<Boolean>()

    /**
     * The ids are copied into locals because mutable properties cannot be smart cast, so the null
     * check covers the call.
     */
    var reloader: ViewStateHolder? = object : ViewStateHolder {
        override fun onRefresh() {
            val sId = stationId
            val fId = featureId
            val feedId = feedId
            if (sId != null && fId != null && feedId != null) {
                // loading is only ever cleared here, and postValue lets the completion run on any
                // thread.
                AppCore.loadNewsFeed(sId, fId, feedId) {
                    loading.postValue(false)
                }
            }
        }
    }

    val itemClickListener = object : ChannelCallbacks {
        override fun onEvent(disposer: Disposer) {
            this@NewsFeedFragmentVM.disposer = disposer
        }

        // Uses the feature and feed resolved by the last loadFeed; with no navigator the click is
        // ignored.
        override fun onItemClick(item: NewsItem) {
            navigator?.handlePage(PageNavigator.Page.NEWS_ITEM_DETAIL, feature, feed, item)
        }
    }

    fun getFeature(): Startup.Station.Feature? {
        return feature
    }

    fun getFeed(): Startup.Station.Feed? {
        return feed
    }

    fun loadFeed(featureId: String?, feedId: String?, navigator: PageNavigator?) {
        val station = AppCore.currentStation
        this.stationId = station?.stationId
        this.featureId = featureId
        this.feedId = feedId

        // feed is looked up through the resolved feature, so an unknown or null featureId leaves
        // feed null even when feedId is set.
        this.feature = featureId?.let { AppCore.getFeatureById(it) }
        this.feed = feedId?.let { feature?.getFeedById(it) }

        // With no feedId the holder gets an empty MutableLiveData in place of repo items.
        newsItems.value = feedId?.let { NewsFeedRepo.getNewsItemsForFeed(it) } ?: MutableLiveData()

        // The navigator is stored after it has been told the page; a null argument clears the
        // stored navigator.
        this.navigator = navigator?.also {
            it.setPageAndNotifyListeners(PageNavigator.Page.NEWS_FEEDS, feature, feed)
        }
        (owner as? NewsFeedFragmentVM.View)?.bindViewModel(this@NewsFeedFragmentVM)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        // Cleared after disposing so a second onStop finds nothing to dispose.
        disposer?.dispose()
        disposer = null
        reloader = null
    }

    interface View : Owner<NewsFeedFragmentVM>

}
