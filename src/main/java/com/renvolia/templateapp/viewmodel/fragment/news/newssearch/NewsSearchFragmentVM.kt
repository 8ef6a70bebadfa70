/*
 * Backs a news search results screen. loadSearch stores the query and feature, shows a zero-result
 * text, and starts an AppCore search only when a station, feature id and query are all present.
 * The search callback posts the results into the LiveData held by newsItems, updates the count
 * text and clears loading. Item clicks go to the navigator as news item detail pages. strings must
 * be set before loadSearch, which reads it at once.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newssearch

import androidx.lifecycle.MutableLiveData

import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.ChannelCallbacks
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class NewsSearchFragmentVM : SingleListenerViewModel<NewsSearchFragmentVM.View>() {

    private var disposer: Disposer? = null
    private var feature: Startup.Station.Feature? = null
    private var feed: Startup.Station.Feed? = null
    private var navigator: PageNavigator? = null
    private var query: String? = null

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    val resultsText = MutableLiveData<String>()
    /**
     * Starts out holding a MutableLiveData, so the search callback has a target to post results
     * into.
     */
    val newsItems: ValueHolder<List<NewsItem>> = ValueHolder(MutableLiveData())
    val loading = MutableLiveData<Boolean>()

    val itemClickListener = object : ChannelCallbacks {
        override fun onEvent(disposer: Disposer) {
            this@NewsSearchFragmentVM.disposer = disposer
        }

        override fun onItemClick(item: NewsItem) {
            navigator?.handlePage(PageNavigator.Page.NEWS_ITEM_DETAIL, feature, feed, item)
        }
    }

    fun getQuery(): String? {
        return query
    }

    fun getFeature(): Startup.Station.Feature? {
        return feature
    }

    fun getFeed(): Startup.Station.Feed? {
        return feed
    }

    /**
     * Returns whatever AppCore.searchNews returns, which becomes the screen's feed; loading turns
     * true here and false only in the callback.
     */
    private fun search(query: String, featureId: String, stationId: String): Startup.Station.Feed? {
        loading.postValue(true)
        return AppCore.searchNews(stationId, featureId, query) { result ->
            newsItems.value?.run { postValue(result?.toList()) }
            // A null result counts as zero. For example, 1 result gives "1" plus the singular
            // suffix, while 0 or 3 results use the plural one.
            val count = result?.size ?: 0
            resultsText.postValue(
                if (count == 1) {
                    "$count ${strings.rss_search_result_suffix}"
                } else {
                    "$count ${strings.rss_search_results_suffix}"
                }
            )
            loading.postValue(false)
        }
    }

    fun loadSearch(query: String?, featureId: String?, navigator: PageNavigator?) {
        this.query = query
        this.feature = featureId?.let { AppCore.getFeatureById(it) }
        this.navigator = navigator
        // Shown before any search starts, and it stays if the search is skipped.
        resultsText.postValue("0 ${strings.rss_search_results_suffix}")
        val station = AppCore.currentStation
        val stationId = station?.stationId
        // The search runs only with a station id, feature id and query all non-null; otherwise
        // feed keeps its previous value.
        stationId?.apply {
            if (featureId != null && query != null) {
                feed = search(query, featureId, stationId)
            }
        }
        // Reports the page with the feed returned by search, which may be null.
        this.navigator?.setPageAndNotifyListeners(PageNavigator.Page.NEWS_SEARCH, feature, feed)
        (owner as? NewsSearchFragmentVM.View)?.bindViewModel(this@NewsSearchFragmentVM)
    }

    override fun onStop() {
        super.onStop()
        // Cleared after disposing so a second onStop finds nothing to dispose.
        disposer?.dispose()
        disposer = null
    }

    interface View : Owner<NewsSearchFragmentVM>

}
