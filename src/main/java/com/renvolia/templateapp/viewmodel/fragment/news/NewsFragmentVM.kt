/*
 * A view model for a news feed list with search. attach resolves the feature from its id, stores
 * the outer navigator, sets up the shared search view model, and reports NEWS_FEEDS before telling
 * the owner it is ready. Each typed query is sent on as a NEWS_SEARCH page request, with the query
 * as its payload. A disposer from disposerCallback is released on stop.
 */
package com.renvolia.templateapp.viewmodel.fragment.news

import app.base.SingleListenerViewModel
import app.binding.FeedsHost
import app.binding.adapter.SearchListener
import app.feature2.PageNavigator
import app.model.text.ColorName
import app.viewmodel.view.SearchViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages.Language
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.core.styles.Styles
import framework.utils.extensions.toColor
import player.events.Disposer

class NewsFragmentVM : SingleListenerViewModel<NewsFragmentVM.View2>() {

    interface View2 : Owner<NewsFragmentVM>

    var selectedFeature: Station.Feature? = null
        private set
    private var listener: PageNavigator? = null

    lateinit var primaryColor: ColorName
    lateinit var strings: Language.Strings
    lateinit var style: Styles.Style

    fun attach(featureId: String?, listener: PageNavigator?) {

        // An unknown or missing id leaves the feature null. attach still carries on, and search is
        // then disabled.
        val feature = if (featureId != null) AppCore.getFeatureById(featureId) else null
        selectedFeature = feature
        this.listener = listener

        // Reads primaryColor and strings, so both lateinit fields must be assigned before attach,
        // or the access throws UninitializedPropertyAccessException.
        searchViewModel.configure(primaryColor.value.toColor(), null, false, strings.podcast_search_placeholder)

        // True only when the feature exists and has a non-empty searchUrl; it stays null until
        // attach runs.
        searchEnabled = (!feature?.searchUrl.isNullOrEmpty())

        listener?.setPageAndNotifyListeners(PageNavigator.Page.NEWS_FEEDS, feature)

        owner?.onViewModelReady(this)

    }

    // search
    val searchViewModel:SearchViewModel by ParentAIMViewModelLazy(this, SearchViewModel::class)
    var searchEnabled: Boolean? = null
        private set

    val searchListener = object: SearchListener {
        override fun onQueryTextChange(query: String?): Boolean {
            // A null query is not consumed. Any other text, empty text included, sends a search
            // request on every change.
            if(query == null) return false
            listener?.handlePage(PageNavigator.Page.NEWS_SEARCH, selectedFeature, null, query)
            return true
        }

        override fun onQueryTextSubmit(query: String?): Boolean {
            // Returning false leaves submission to the default handling, since the search already
            // runs on each text change.
            return false
        }
    }

    override fun onStart() {
        ViewModel@super.onStart()

    }

    // disposer received from the binding callback
    private var disposable: Disposer? = null

    /**
     * Releases the disposer last handed to disposerCallback and clears it, so a repeated stop does
     * nothing.
     */
    override fun onStop() {
        ViewModel@super.onStop()
        disposable?.dispose()
        disposable = null
    }

    // callback that hands over the disposer
    val disposerCallback = object : FeedsHost {
        // Overwrites any earlier disposer without disposing it.
        override fun onEvent(disposer: Disposer) {
            disposable = disposer
        }
    }

}
