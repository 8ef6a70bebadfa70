/*
 * Drives the home screen toolbar by pointing a shared ToolbarViewVM at its own action handler and
 * listening to a FeatureNavigator for page changes. attachHomePageIndexer must run first: it sets
 * the toolbar owner, posts the initial state, registers this object as page listener and notifies
 * the owner. Each page change then posts back, home and non-home visibility plus a title and live
 * indicator state through the toolbar view model. Toolbar clicks become a downloads request, and
 * cast and back events are passed on to the owner.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.hometoolbar

import androidx.lifecycle.MutableLiveData
import station.artwork.StationHeaderLogoImage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import app.feature2.FeatureNavigator
import app.feature2.PageNavigator

class HomeToolbarViewVM :
    SingleListenerViewModel<HomeToolbarViewVM.HomeToolbarActions>(),
    PageNavigator.PageListener {

    var stationId: String? = null

    private var homePageIndexer: FeatureNavigator? = null

    /**
     * toolbar view view model
     */
    val toolbarViewModel: ToolbarViewVM by ParentAIMViewModelLazy(this, ToolbarViewVM::class)

    val homeVisible = MutableLiveData<Boolean>()

    val nonHomeVisible = MutableLiveData<Boolean>()

    val backVisible = MutableLiveData<Boolean>()

    /**
     * toolbar actions
     */
    private var toolbarActions: ToolbarViewVM.ToolbarActions = object : ToolbarViewVM.ToolbarActions {
        // An action click opens downloads through the navigator's actions; it does nothing before
        // a navigator is attached or while the navigator has no actions.
        override fun onActionClicked() {
            homePageIndexer?.let { it.actions?.showDownloads() }
        }

        override fun onCastChanged() {
            owner?.onCastChanged()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    /**
     * update page state
     * @param page to update for
     */
    private fun updatePageState(
        page: PageNavigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {

        // Back is hidden only on NEWS_FEEDS, SCHEDULE and HOME2PAGER, so HOME2PAGER is the one
        // home page without it and every other page, HOME included, shows it.
        backVisible.postValue(
            when (page) {
                PageNavigator.Page.NEWS_FEEDS,
                PageNavigator.Page.SCHEDULE,
                PageNavigator.Page.HOME2PAGER -> false
                else -> true
            }
        )

        // homeVisible and nonHomeVisible are always opposite: HOME, HOME2 and HOME2PAGER give true
        // and false, and any other page gives false and true.
        homeVisible.postValue(
            page == PageNavigator.Page.HOME ||
                    page == PageNavigator.Page.HOME2 ||
                    page == PageNavigator.Page.HOME2PAGER
        )

        nonHomeVisible.postValue(
            page != PageNavigator.Page.HOME &&
                    page != PageNavigator.Page.HOME2 &&
                    page != PageNavigator.Page.HOME2PAGER
        )

        // SETTINGS, ALARM and RECORD_MESSAGE take localized titles and leave the live indicator as
        // the previous page set it.
        when (page) {
            PageNavigator.Page.SETTINGS -> {
                toolbarViewModel.setTitle(LanguagesFeedRepo.strings.settings_page_title)
            }
            PageNavigator.Page.ON_DEMAND_CHANNELS -> {
                toolbarViewModel.setLiveIndicatorVisible(true)
                // With a null feature the previous title stays on screen.
                feature?.let { f ->
                    toolbarViewModel.setTitle(f.title)
                }
            }
            PageNavigator.Page.ON_DEMAND -> {
                toolbarViewModel.setLiveIndicatorVisible(true)
                // The feed title wins over the feature title; if both are null, null is posted and
                // the title clears.
                toolbarViewModel.setTitle(feed?.title ?: feature?.title)
            }
            PageNavigator.Page.ALARM -> {
                toolbarViewModel.setTitle(LanguagesFeedRepo.strings.alarm_page_title)
            }
            PageNavigator.Page.RECORD_MESSAGE -> {
                toolbarViewModel.setTitle(LanguagesFeedRepo.strings.record_page_title)
            }
            else -> {
                // As above, a null feature keeps the old title, but the live indicator is always
                // hidden here.
                feature?.let { f ->
                    toolbarViewModel.setTitle(f.title)
                }
                toolbarViewModel.setLiveIndicatorVisible(false)
            }
        }
    }

    /**
     * Attach the home page indexer
     * @param homePageIndexer
     */
    fun attachHomePageIndexer(homePageIndexer: FeatureNavigator = FeatureNavigator) {

        // The owner is set first because setTitleAndRefresh calls owner?.onCastChanged and
        // onAttached; toolbarViewModel.castProvider must also be set already, since that call
        // reads the lateinit field.
        toolbarViewModel.owner = toolbarActions

        // set title, refresh live indicator
        toolbarViewModel.setTitleAndRefresh(null)

        // load logo
        stationId = AppCore.headerLogoUrl
        AppCore.currentStation?.stationId?.let { stationId ->
            StationHeaderLogoImage(stationId).getResourceId()
        }

        this.homePageIndexer = homePageIndexer
        // From here on onPageChanged drives updatePageState.
        this.homePageIndexer?.addListener(this)

        owner?.onAttached(vm = this)
    }

    /**
     * onPageChanged
     * @param page - the page that is shown
     * @param feature associated with this page
     * @param feed associated with this page
     */
    override fun onPageChanged(
        page: PageNavigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        updatePageState(page, feature, feed)
    }

    override fun onStart() {
        super.onStart()
        // When this view model starts, it is removed from the attached navigator's listeners.
        homePageIndexer?.removeListener(this)
    }

    /**
     * Interface for messages passed from [HomeToolbarViewVM] to [HomeToolbarViewVM.HomeToolbarActions]
     *
     */
    interface HomeToolbarActions : Owner<HomeToolbarViewVM> {
        fun onCastChanged()

        fun onAttached(vm: HomeToolbarViewVM) {
        }

        fun onBackPressed()
    }
}
