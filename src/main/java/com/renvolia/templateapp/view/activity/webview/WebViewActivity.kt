/*
 * Shows a web page inside a single navigator stack. The root fragment is chosen from the "type"
 * extra, which is mapped to an ArticleType by ordinal and falls back to DEFAULT. onCreate
 * registers this activity as the view model's listener and then asks the model to open the page.
 * onClose installs the cast route button in the toolbar, and getSearchParams exposes
 * ShareStateStore as the PageNavigator.
 */
package com.renvolia.templateapp.view.activity.webview

import android.os.Bundle
import article.ArticleShareFragment
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import app.databinding.WebViewActivityBindingBase
import com.renvolia.templateapp.viewmodel.activity.webview.WebViewActivityVM
import app.feature2.PageNavigator
import app.feature2.ShareStateStore
import app.webview.WebViewFragment
import app.webview.WebViewHost

open class WebViewActivity : HiltWebViewActivity(), WebViewActivityVM.Listener, WebViewHost {

    private val binding by ActivityViewBindingProperty<WebViewActivityBindingBase>(LayoutIds.activityWebView)
    private val viewModel: WebViewActivityVM by ActivityAIMViewModelLazy(this, WebViewActivityVM::class) { defaultViewModelProviderFactory }
    private val fragment by lazyMultiStackNavigator(1, ViewIds.contentContainer) {
        // Examples: type 1 gives NEWS_ARTICLE. Type 7 gives null from typeForOrdinal, which falls
        // back to DEFAULT. A missing key reads as 0 through Bundle.getInt, which is DEFAULT.
        when (intent.extras?.getInt("type")?.let { typeForOrdinal(it) } ?: ArticleType.DEFAULT) {
            // A missing url reaches either fragment as an empty string.
            ArticleType.DEFAULT -> WebViewFragment.newInstance(intent.extras?.getString("url")
                    ?: "", title = intent.extras?.getString("title"))

            ArticleType.NEWS_ARTICLE -> ArticleShareFragment.newInstance(intent.extras?.getString("url")
                    ?: "", title = intent.extras?.getString("title"))
        }
    }
    override val contentFragment: MultiStackNavigator get() = fragment

    override fun getSearchParams(): PageNavigator = ShareStateStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When isCoreUninitialised is true, no listener is set and no page is opened.
        if (isCoreUninitialised) return

        viewModel.setListener(this)

        // The view model receives the title extra; the url extra goes only to the fragment.
        viewModel.openWebPage(this, webpage = intent.extras?.getString("title"))
    }

    override fun bindViewModel(vm: WebViewActivityVM) = binding.setVm(vm)

    override fun onClose() {
        // cast
        with(binding.toolbarCommonActions) {
            // Gives the cast button an icon suited to this activity's context. The button is
            // registered only when AppBootstrap.castPlayer is non-null.
            mediaRouterButton.setRemoteIndicatorDrawable(CastDrawables.getDrawableForContext(this@WebViewActivity))
            AppBootstrap.castPlayer?.addMediaRouterButton(mediaRouterButton)
            // Skips the drawable's state-change animation, so the button appears directly in its
            // current state.
            mediaRouterButton.jumpDrawablesToCurrentState()
        }
    }

    enum class ArticleType { DEFAULT, NEWS_ARTICLE }
    companion object {
        /**
         * Built once from the enum ordinals, DEFAULT to 0 and NEWS_ARTICLE to 1. Reordering the
         * enum changes which stored "type" values map to which fragment.
         */
        private val typesByOrdinal: Map<Int, ArticleType> = ArticleType.values()
                .associateBy(ArticleType::ordinal)

        /**
         * Returns null for any ordinal outside the map.
         */
        fun typeForOrdinal(ordinal: Int) = typesByOrdinal[ordinal]
    }
}
