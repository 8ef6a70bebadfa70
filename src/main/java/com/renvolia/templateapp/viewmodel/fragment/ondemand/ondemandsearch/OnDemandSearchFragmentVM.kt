/*
 * Backs the on-demand search screen. openSearch stores the query and feature and resets the title
 * to zero results. It starts a search only when a current station, a query and a feature id are
 * all present, then announces the search page to the navigator and signals the owner view. The
 * search callback posts the result list and a singular or plural title, then clears loading. The
 * view binds callback, which passes download requests and action menus to the view, builds a share
 * sheet from a fetched deep link, and hands over a Disposer that onStop releases.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearch

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.OdItemCallbacks
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.deeplink.fetchOnDemandDeepLink
import download.DownloadRequest
import player.events.Disposer
import metadata.MetadataAction
import metadata.ShareMetadata
import app.feature2.PageNavigator
import app.feature2.buildPodcastShare
import app.share.ShareSheet

class OnDemandSearchFragmentVM : SingleListenerViewModel<OnDemandSearchFragmentVM.View>() {

    /**
     * Holds only the latest Disposer from onEvent, which onStop disposes and clears.
     */
    private var disposer: Disposer? = null

    //region View

    interface View : SingleListenerViewModel.Owner<OnDemandSearchFragmentVM> {
        fun showShare(share: ShareSheet)
        fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun showDownload(downloadRequest: DownloadRequest)
    }

    //endregion

    //region Properties

    var query: String? = null
        private set
    var feature: Startup.Station.Feature? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set

    //endregion

    //region Mutable Properties

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    //endregion

    //region Live Data

    var title = MutableLiveData<String>()
        private set
    var items = ValueHolder(MutableLiveData<List<ODItem>?>())
        private set
    var loading = MutableLiveData<Boolean>()
        private set

    //endregion

    //region Callbacks

    var callback = object : OdItemCallbacks {
        override fun onDownloadRequested(downloadRequest: DownloadRequest) {
            owner?.showDownload(downloadRequest)
        }

        override fun onEvent(disposer: Disposer) {
            this@OnDemandSearchFragmentVM.disposer = disposer
        }

        override fun onItemClicked(item: ODItem) {
            val googlePlayUrl = AppCore.getGooglePlayUrl()
            // The share uses the deep link if one is fetched, otherwise the store URL, otherwise
            // an empty string.
            fetchOnDemandDeepLink(item) { deepLink ->
                // Without a deep link the share falls back to the store link
                owner?.showShare(
                    buildPodcastShare(
                        strings.share_podcast_text ?: "",
                        item.title,
                        AppCore.currentStation?.name,
                        AppCore.twitterHandle,
                        deepLink ?: googlePlayUrl ?: ""))
            }
        }

        override fun showItem(metadata: ShareMetadata, actions: List<MetadataAction>) {
            owner?.showActions(metadata, actions)
        }

    }
        private set

    //endregion

    //region Life Cycle

    override fun onStart() {
        super.onStart()

    }

    override fun onStop() {
        super.onStop()

        disposer?.dispose()
        disposer = null

    }

    //endregion

    //region Functions

    private fun search(query: String, feature: String, station: String): Startup.Station.Feed {
        // loading is set before searchOd is called, so the view shows loading until the callback
        // posts false.
        loading.postValue(true)
        // Returns the Feed that searchOd returns. The lambda is the result callback, and it
        // updates state with postValue, which works from any thread.
        return AppCore.searchOd(station, feature, query) { result ->
            items.value?.postValue(result?.toList())
            // For a null result, size is null and the elvis branch posts 0 with the plural suffix.
            // A count of 1 takes the singular suffix and any other count takes the plural one; for
            // example, 3 results post "3 " followed by rss_search_results_suffix.
            result?.size?.also {
                title.postValue(if (it == 1) "$it ${strings.rss_search_result_suffix}" else "$it ${strings.rss_search_results_suffix}")
            } ?: 0.also {
                title.postValue("$it ${strings.rss_search_results_suffix}")
            }
            loading.postValue(false)
        }
    }

    fun openSearch(query: String?, featureId: String?, navigator: PageNavigator?) {
        this.query = query
        // A null or unknown featureId leaves feature null.
        feature = featureId?.let { feature -> AppCore.getFeatureById(feature) }
        // strings is lateinit and must be assigned before openSearch is called, or this line
        // throws.
        title.postValue("0 ${strings.rss_search_results_suffix}")
        // If the station id, query or featureId is null, no search runs and feed keeps its value
        // from any earlier call.
        AppCore.currentStation?.stationId?.also { stationId ->
            query?.also { q ->
                featureId?.also { fId ->
                    feed = search(q, fId, stationId)
                }
            }
        }
        // The page is announced with whatever feature and feed are held, either of which may be
        // null.
        navigator?.setPageAndNotifyListeners(PageNavigator.Page.ON_DEMAND_SEARCH, feature, feed)
        owner?.onViewModelReady(this)
    }

    //endregion

}
