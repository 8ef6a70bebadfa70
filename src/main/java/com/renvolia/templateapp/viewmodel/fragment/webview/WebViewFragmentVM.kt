/*
 * Decides which web page a web-view screen shows and passes it to a WebPlayerViewModel obtained
 * through ParentAIMViewModelLazy. loadFeature must run first: it picks the URL, stores it with the
 * title, starts loading and signals readiness. refreshView then builds a share sheet for the owner
 * from those stored values.
 */
package com.renvolia.templateapp.viewmodel.fragment.webview

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.styles.Styles
import app.feature2.PageNavigator
import app.feature2.buildWebsiteShare
import app.share.ShareSheet
import app.model.text.ColorName
import app.webplayer.WebPlayerViewModel

class WebViewFragmentVM :
        SingleListenerViewModel<WebViewFragmentVM.WebPageView>(),
        WebPlayerViewModel.ControlsListener {

    interface WebPageView : Owner<WebViewFragmentVM> {
        fun showWebContent(share: ShareSheet)
    }

    lateinit var style: Styles.Style
    lateinit var primaryColor: ColorName
    private var title: String? = null
    private var url: String? = null
    val presenter: WebPlayerViewModel by ParentAIMViewModelLazy(this, WebPlayerViewModel::class)

    fun loadFeature(
            defaultUrl: String?,
            id: String?,
            tracker: PageNavigator?,
            title: String?
    ) {
        // The feature found by id wins: its first link's URL is used. defaultUrl is kept only when
        // the id is null or unknown, or the feature has no links. For example, a known id with
        // links [a, b] gives a, and an unknown id gives defaultUrl.
        var url = defaultUrl

        if (id != null) {
            val feature = AppCore.getFeatureById(id)
            var urlFromId: String? = null
            if (feature != null) {
                // track the page view for this feature
                if (tracker != null) {
                    tracker.showPageFor(PageNavigator.Page.WEB, feature)
                }
                urlFromId = feature.links?.firstOrNull()?.url
            }
            url = urlFromId ?: url
        }

        this.url = url
        this.title = title

        presenter.loadUrl(this.url ?: "", this)

        owner?.onViewModelReady(this)
    }

    fun refreshView() {
        owner?.let {
            // Before loadFeature has run, title and url are still null and are passed on as empty
            // strings.
            it.showWebContent(buildWebsiteShare(this.title ?: "", this.url ?: ""))
        }
    }

}
