/*
 * Backs the on-demand downloads screen. openDownloads builds a local feature of type DOWNLOADS
 * with layout THEME_ONE and fills items from the download feed repository. It then tells the
 * navigator that the downloads page is showing, with no feature or feed, and signals the owner
 * view that the model is ready. The view binds callback: an item click fetches a deep link and
 * asks the view to show a podcast share sheet, showItem passes metadata and actions to the view,
 * and onEvent hands over a Disposer that onStop releases.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads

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
import app.download.DownloadFeedRepo
import player.events.Disposer
import metadata.MetadataAction
import metadata.ShareMetadata
import app.feature2.PageNavigator
import app.feature2.buildPodcastShare
import app.share.ShareSheet

class OnDemandDownloadsFragmentVM : SingleListenerViewModel<OnDemandDownloadsFragmentVM.View>() {

    //region View

    interface View : SingleListenerViewModel.Owner<OnDemandDownloadsFragmentVM> {
        fun showShare(share: ShareSheet)
        fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
    }

    //endregion

    //region Properties

    var feature: Startup.Station.Feature? = null
        private set
    /**
     * Only the most recent Disposer from onEvent is held, and onStop disposes it and clears it.
     */
    private var disposer: Disposer? = null

    //endregion

    //region Mutable Properties

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    //endregion

    //region Live Data

    var items = ValueHolder<List<ODItem>>()
        private set

    //endregion

    //region Life Cycle

    override fun onStop() {
        super.onStop()

        disposer?.dispose()
        disposer = null

    }

    override fun onStart() {
        super.onStart()

    }

    //endregion

    //region Callbacks

    var callback = object : OdItemCallbacks {
        override fun onDownloadRequested(downloadRequest: DownloadRequest) {
        }

        override fun onEvent(disposer: Disposer) {
            this@OnDemandDownloadsFragmentVM.disposer = disposer
        }

        override fun onItemClicked(item: ODItem) {
            // The store URL is read before the fetch starts. owner is read only when the deep-link
            // callback fires, so no share appears if the view has gone by then.
            val googlePlayUrl = AppCore.getGooglePlayUrl()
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

    //region Functions

    fun openDownloads(navigator: PageNavigator?) {
        // The feature is created fresh on each call rather than looked up by id, so the page
        // always has a feature whose type is DOWNLOADS.
        feature = Startup.Station.Feature().apply {
            type = Startup.FeatureType.DOWNLOADS
            layout = Startup.LayoutType.THEME_ONE
        }
        // The list is replaced with the repository's current feed each time the page opens.
        items.value = DownloadFeedRepo.getFeed()
        navigator?.setPageAndNotifyListeners(PageNavigator.Page.ON_DEMAND_DOWNLOADS, null, null)
        owner?.onViewModelReady(this)
    }

    //endregion

}
