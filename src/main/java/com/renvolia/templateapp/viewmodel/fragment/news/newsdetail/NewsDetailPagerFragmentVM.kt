/*
 * A view model for a pager over the items of one news feed. attach fixes the start index and
 * resolves the feature from its id or, failing that, from a pending push notification. It then
 * resolves the feed from that feature or from the repository's search feeds, and loads the feed's
 * items before telling the owner it is ready. A disposer from disposerCallback is released on
 * stop.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsdetail

import app.base.SingleListenerViewModel
import app.binding.NewsDetailHost
import app.push.TopicManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class NewsDetailPagerFragmentVM : SingleListenerViewModel<NewsDetailPagerFragmentVM.View2>() {

    interface View2 : Owner<NewsDetailPagerFragmentVM>

    var selectedFeature: Station.Feature? = null
        private set

    var selectedFeed: Station.Feed? = null
        private set

    lateinit var style: Styles.Style

    var newsItems: List<NewsItem>? = null
        private set

    var selectedIndex: Int? = null
        private set

    fun attach(featureId: String?, feedId: String?, newsIndex: Int?) {

        // A missing index starts the pager at the first item, 0; the index is not checked against
        // the item count.
        selectedIndex = newsIndex ?: 0

        var feature: Station.Feature? = null
        if(featureId != null) {
            feature = AppCore.getFeatureById(featureId)
            // if null handle pending notification
            if(feature == null) {
                with(TopicManager) {
                    val notification = getPendingNotification()
                    if (notification != null) {
                        feature = notification.feature
                        // The pending notification is cleared only if it actually supplied a
                        // feature, so a notification without one stays pending.
                        if (feature != null) {
                            clearPendingNotificationIfEqual(notification)
                        }
                    }
                }
            }
        }
        selectedFeature = feature

        // Looks first inside the feature. If that fails, the id is tried as a search feed, which
        // also covers a null feature.
        var feed = if(feedId != null) selectedFeature?.getFeedById(feedId) else null
        if (feed == null && feedId != null) {
            feed = NewsFeedRepo.getSearchFeed(feedId)
        }
        selectedFeed = feed

        // Items are fetched by feed id alone, whether or not a feed object was found, and only
        // their current value is stored.
        newsItems = if(feedId != null) NewsFeedRepo.getNewsItemsForFeed(feedId)?.value else null

        owner?.onViewModelReady(this)

    }

    override fun onStart() {
        ViewModel@super.onStart()
    }

    // disposer received from the binding callback
    private var disposable: Disposer? = null

    /**
     * Releases the disposer last handed to disposerCallback and clears it, so stopping again does
     * nothing.
     */
    override fun onStop() {
        ViewModel@super.onStop()
        disposable?.dispose()
        disposable = null
    }

    // callback that hands over the disposer
    val disposerCallback = object : NewsDetailHost {
        // Overwrites any earlier disposer without disposing it, so only the latest one is released
        // on stop.
        override fun onEvent(disposer: Disposer) {
            disposable = disposer
        }
    }

}
