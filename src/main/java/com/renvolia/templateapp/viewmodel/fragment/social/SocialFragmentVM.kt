/*
 * The view model behind the social feed screen. initialize picks the current station's first
 * social feature, records the station and feature ids, tells the navigator this page is showing,
 * and exposes that feature's observable items through socialItems before telling the owner it is
 * ready. Clicks and shares from the item list go through socialItemListener, which sends web pages
 * to the navigator and share sheets or metadata menus to the owner view. Pull-to-refresh goes
 * through loadingListener, which reloads the feed for the recorded ids. onStop disposes the last
 * subscription and drops loadingListener until initialize sets it again.
 */
package com.renvolia.templateapp.viewmodel.fragment.social

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.base.ValueHolder
import app.binding.SocialItemListener
import app.binding.adapter.ViewStateHolder
import app.feature2.PageNavigator
import app.feature2.buildSocialShare
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.ShareSheet
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import player.events.Disposer

class SocialFragmentVM : SingleListenerViewModel<SocialFragmentVM.SocialView>() {

    // Navigator
    private var navigator: PageNavigator? = null

    // Disposable
    private var disposable: Disposer? = null

    // Ids
    private var stationId: String? = null
    private var featureId: String? = null

    // Feature
    var socialFeature: Startup.Station.Feature? = null

    // Style
    lateinit var style: Styles.Style

    // Strings
    lateinit var strings: Languages.Language.Strings

    // Social items
    val socialItems = ValueHolder<List<SocialItem>>()

    val socialItemListener = object : SocialItemListener {

        override fun onItemClicked(item: SocialItem) {
            // The clicked item goes to the web page as its content, together with the social
            // feature, so nothing happens here before initialize has set navigator.
            navigator?.handlePage(page = PageNavigator.Page.WEB, feature = socialFeature, content = item)
        }

        override fun onItemShared(socialItem: SocialItem) {

            // The share title uses text when present and caption otherwise. If both are null, or
            // linkUrl is null, an empty string is passed instead.
            var text = socialItem.text
            if (text == null) text = socialItem.caption

            owner?.showShare(
                shareSheet = buildSocialShare(
                    title = text ?: "",
                    url = socialItem.linkUrl ?: ""
                )
            )

        }

        override fun showShareMenu(metadata: ShareMetadata, actions: List<MetadataAction>) {
            owner?.showMetadata(metadata, actions)
        }

        override fun onEvent(disposer: Disposer) {
            // Only the latest disposer is kept, and it replaces any earlier one. onStop disposes
            // just this one.
            disposable = disposer
        }

    }

    val loading = MutableLiveData<Boolean>()

    // Loading view interface listener
    private val refreshListener: ViewStateHolder = object : ViewStateHolder {
        override fun onRefresh() {

            // Station id
            val stationId = stationId ?: return

            featureId?.let { featureId ->
                AppCore.loadSocialFeed(
                    stationId = stationId,
                    featureId = featureId,
                    callback = {
                        // Hide refresh
                        loading.postValue(false)
                    })
            }

        }
    }

    /**
     * This starts out pointing at the refresh listener. Before initialize the ids are still null,
     * so a refresh returns without loading.
     */
    var loadingListener: ViewStateHolder? = refreshListener

    // View listener for UI events
    interface SocialView : SingleListenerViewModel.Owner<SocialFragmentVM> {
        fun showMetadata(metadata: ShareMetadata, actions: List<MetadataAction>)
        fun showShare(shareSheet: ShareSheet)
    }

    ////////// Init //////////

    fun initialize(navigator: PageNavigator?) {

        // Get feature
        socialFeature = AppCore.getCurrentFeaturesByType(Startup.FeatureType.SOCIAL).firstOrNull()

        // Ids
        stationId = AppCore.currentStation?.stationId
        featureId = socialFeature?.id

        // Navigator
        this.navigator = navigator
        loadingListener = refreshListener

        navigator?.setPageAndNotifyListeners(page = PageNavigator.Page.SOCIAL, feature = socialFeature)

        // Social items
        socialItems.value = if (socialFeature != null && socialFeature!!.id != null)
            SocialFeedRepo.getObservableSocialItemsForFeature(socialFeature!!.id!!)
        else MutableLiveData()

        // Notify view model ready
        owner?.onViewModelReady(this)

    }

    override fun onStop() {
        super.onStop()
        // Clean up subscribers
        disposable?.dispose()
        // Cleared so a second onStop does not dispose again. initialize restores
        // loadingListener.
        disposable = null
        // Clean up listeners
        loadingListener = null
    }

}
