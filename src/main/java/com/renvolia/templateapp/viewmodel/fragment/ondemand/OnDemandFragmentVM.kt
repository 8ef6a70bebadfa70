/*
 * Backs an on-demand podcast feed screen. loadOnDemand stores the station, feature and feed ids,
 * resolves the feature and feed, points items at the repository's items for the feed and reports
 * the ON_DEMAND page. When both feature and feed exist, it also binds the channel item view model;
 * it then configures the search view model and derives searchable before binding the View. Typing
 * a query opens the search page. Item clicks build a share sheet from a fetched deep link, and
 * other item actions and downloads are forwarded to the View. onStop disposes the latest Disposer
 * and drops the reloader.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand

import androidx.lifecycle.MutableLiveData

import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.OdItemCallbacks
import app.binding.adapter.SearchListener
import app.binding.adapter.ViewStateHolder
import app.deeplink.fetchOnDemandDeepLink
import download.DownloadRequest
import app.feature2.PageNavigator
import app.feature2.buildPodcastShare
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet
import app.viewmodel.view.SearchViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM
import framework.utils.extensions.toColor
import player.events.Disposer

class OnDemandFragmentVM :
    SingleListenerViewModel<OnDemandFragmentVM.View>(),
    ODChannelItemViewVM.Listener {

    /**
     * Holds only the latest Disposer given to itemListener.onEvent, and that is the one onStop
     * disposes.
     */
    private var disposer: Disposer? = null
    private var feature: Startup.Station.Feature? = null
    private var feed: Startup.Station.Feed? = null
    private var searchable: Boolean? = null
    private var navigator: PageNavigator? = null
    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    val channelItemViewModel: ODChannelItemViewVM by ParentAIMViewModelLazy(
        this,
        ODChannelItemViewVM::class
    )
    val playerViewModel: SearchViewModel by ParentAIMViewModelLazy(
        this,
        SearchViewModel::class
    )
    val items: ValueHolder<List<ODItem>> = ValueHolder()

    val loading = MutableLiveData<Boolean>()

    /**
     * The ids are copied into locals because mutable properties cannot be smart cast; nothing
     * loads until loadOnDemand has stored all three.
     */
    var reloader: ViewStateHolder? = object : ViewStateHolder {
        override fun onRefresh() {
            val sId = stationId
            val fId = featureId
            val feedId = feedId
            if (sId != null && fId != null && feedId != null) {
                AppCore.loadOdFeed(sId, fId, feedId) {
                    // loading is only ever cleared here, and postValue lets the completion run on
                    // any thread.
                    loading.postValue(false)
                }
            }
        }
    }

    val searchListener = object : SearchListener {
        override fun onQueryTextChange(query: String?): Boolean {
            // Every non-null change, including an empty string, navigates to the search page with
            // the query and no feed. It returns true only in that case.
            return if (query == null) {
                false
            } else {
                navigator?.handlePage(PageNavigator.Page.ON_DEMAND_SEARCH, feature, null, query)
                true
            }
        }

        // Submitting always reports false and triggers nothing here.
        override fun onQueryTextSubmit(query: String?): Boolean {
            return false
        }
    }

    val itemListener = object : OdItemCallbacks {
        override fun onItemClicked(item: ODItem) {
            // Read before the deep link fetch so it can stand in when no URL comes back.
            val playStoreUrl = AppCore.getGooglePlayUrl()
            // The share link prefers the fetched URL, then the Play Store URL, then an empty
            // string. Missing share text also falls back to an empty string.
            fetchOnDemandDeepLink(item) { url ->
                (owner as? OnDemandFragmentVM.View)?.showShare(
                    buildPodcastShare(
                        placeHolderText = strings.share_podcast_text ?: "",
                        podcastName = item.title,
                        stationName = AppCore.currentStation?.name,
                        twitterHandle = AppCore.twitterHandle,
                        podcastUrl = url ?: playStoreUrl ?: ""
                    )
                )
            }
        }

        override fun showItem(
            metadata: ShareMetadata,
            actions: List<MetadataAction>
        ) {
            (owner as? OnDemandFragmentVM.View)?.showActions(metadata, actions)
        }

        override fun onDownloadRequested(downloadRequest: DownloadRequest) {
            (owner as? OnDemandFragmentVM.View)?.showDownload(downloadRequest)
        }

        override fun onEvent(disposer: Disposer) {
            this@OnDemandFragmentVM.disposer = disposer
        }
    }

    fun getSearchable(): Boolean? {
        return searchable
    }

    fun getFeature(): Startup.Station.Feature? {
        return feature
    }

    fun getFeed(): Startup.Station.Feed? {
        return feed
    }

    fun loadOnDemand(featureId: String?, feedId: String?, navigator: PageNavigator?) {
        val station = AppCore.currentStation
        this.stationId = station?.stationId
        this.featureId = featureId
        this.feedId = feedId
        this.navigator = navigator
        // feed is looked up through the resolved feature, so an unknown or null featureId leaves
        // feed null even when feedId is set.
        this.feature = featureId?.let { AppCore.getFeatureById(it) }
        this.feed = feedId?.let { feature?.getFeedById(it) }

        // With no feedId the holder gets an empty MutableLiveData in place of repo items.
        items.value = feedId?.let { ODFeedRepo.getODItemsForFeed(it) } ?: MutableLiveData()
        navigator?.also {
            it.setPageAndNotifyListeners(PageNavigator.Page.ON_DEMAND, feature, feed)
        }
        // The channel item view model gets this as owner and is bound only when both feature and
        // feed were found; otherwise it is left untouched.
        feature?.also { feature ->
            feed?.also { feed ->
                channelItemViewModel.owner = this@OnDemandFragmentVM
                channelItemViewModel.bind(feature, feed)
            }
        }
        // Runs on every load. color is null when AppCore has no primary color, and the hint reads
        // strings, which must already be set.
        playerViewModel.configure(
            color = AppCore.primaryColor?.toColor(),
            backgroundColor = null,
            iconified = false,
            hint = strings.podcast_search_placeholder
        )
        // A missing feature or a null or empty searchUrl gives false; any non-empty searchUrl
        // gives true.
        searchable = !feature?.searchUrl.isNullOrEmpty()
        (owner as? OnDemandFragmentVM.View)?.bindViewModel(this@OnDemandFragmentVM)
    }

    override fun onStart() {
        super.onStart()
        navigator = null
    }

    /**
     * Only defers to the listener interface's default onItemBound.
     */
    override fun onItemBound(vm: ODChannelItemViewVM) {
        super<ODChannelItemViewVM.Listener>.onItemBound(vm)
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
        // Only the field is cleared, so a reference to the reloader taken earlier still works.
        reloader = null
    }

    /**
     * The owner must implement this for share sheets, item actions and downloads; each call site
     * skips the call when the owner is some other type.
     */
    interface View : Owner<OnDemandFragmentVM> {
        fun showShare(sheet: ShareSheet)
        fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun showDownload(request: DownloadRequest)
    }
}
