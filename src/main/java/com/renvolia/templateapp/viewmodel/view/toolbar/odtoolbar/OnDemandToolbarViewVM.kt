/*
 * Runs the toolbar on on-demand screens by pointing a shared ToolbarViewVM at its own action
 * handler and following an OnDemandPageNavigator for page changes. attach sets the toolbar owner,
 * posts the given title, registers as page listener and notifies the owner. Later page changes
 * post notOnDemandVisible, a title and the live indicator state. Toolbar action clicks ask the
 * navigator for the downloads page, while cast and back events go straight to the owner.
 */
package com.renvolia.templateapp.viewmodel.view.toolbar.odtoolbar

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM
import app.feature2.OnDemandPageNavigator
import app.feature2.PageNavigator

class OnDemandToolbarViewVM :
    SingleListenerViewModel<OnDemandToolbarViewVM.OnDemandToolbarActions>(),
    PageNavigator.PageListener {

    /**
     * Must be set before an ON_DEMAND_DOWNLOADS page change, because that case reads it for the
     * title.
     */
    lateinit var strings: Languages.Language.Strings

    private var onDemandIndexer: OnDemandPageNavigator? = null

    /**
     * toolbar view view model
     */
    val toolbarViewModel: ToolbarViewVM by ParentAIMViewModelLazy(this, ToolbarViewVM::class)

    val notOnDemandVisible = MutableLiveData<Boolean>()

    /**
     * toolbar actions
     */
    private var toolbarActions: ToolbarViewVM.ToolbarActions = object : ToolbarViewVM.ToolbarActions {
        // An action click shows the downloads page and is ignored until attach has supplied a
        // navigator.
        override fun onActionClicked() {
            onDemandIndexer?.let { it.showPageFor(PageNavigator.Page.ON_DEMAND_DOWNLOADS) }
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
    private fun updatePageState(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        // This is false only on ON_DEMAND itself; every other page, including those the when
        // ignores, posts true.
        notOnDemandVisible.postValue(page != PageNavigator.Page.ON_DEMAND)
        // Pages other than these four keep whatever title and live indicator state the previous
        // page set.
        when (page) {
            PageNavigator.Page.ON_DEMAND -> {
                // There is no feature fallback here: a null feed posts null and clears the title.
                toolbarViewModel.setTitle(feed?.title)
                toolbarViewModel.setLiveIndicatorVisible(true)
            }

            PageNavigator.Page.ON_DEMAND_CHANNELS -> {
                toolbarViewModel.setTitle(feature?.title)
                toolbarViewModel.setLiveIndicatorVisible(true)
            }

            PageNavigator.Page.ON_DEMAND_DOWNLOADS -> {
                toolbarViewModel.setTitle(strings.podcasts_downloads)
                toolbarViewModel.setLiveIndicatorVisible(false)
            }

            PageNavigator.Page.ON_DEMAND_SEARCH -> {
                toolbarViewModel.setTitle(feature?.title)
                toolbarViewModel.setLiveIndicatorVisible(false)
            }
            else -> {}
        }
    }

    /**
     * Attach the on demand page indexer
     * @param title for the view
     * @param onDemandPageIndexer
     */
    fun attach(title: String?, onDemandPageIndexer: OnDemandPageNavigator) {
        // The owner is assigned before setTitleAndRefresh because that call invokes
        // owner?.onCastChanged and onAttached; toolbarViewModel.castProvider must also be set by
        // then.
        toolbarViewModel.owner = toolbarActions
        toolbarViewModel.setTitleAndRefresh(title)

        onDemandIndexer = onDemandPageIndexer
        // Page changes reach updatePageState only after this registration.
        onDemandIndexer?.addListener(this)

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
        feed: Startup.Station.Feed?,
    ) {
        updatePageState(page, feature, feed)
    }

    override fun onStart() {
        super.onStart()
        // When this view model starts, it is removed from the attached navigator's listeners.
        onDemandIndexer?.removeListener(this)
    }

    /**
     * Interface for messages passed from [OnDemandToolbarViewVM] to [OnDemandToolbarViewVM.OnDemandToolbarActions]
     *
     */
    interface OnDemandToolbarActions : Owner<OnDemandToolbarViewVM> {
        fun onCastChanged()

        fun onAttached(vm: OnDemandToolbarViewVM) {
        }

        fun onBackPressed()
    }
}
