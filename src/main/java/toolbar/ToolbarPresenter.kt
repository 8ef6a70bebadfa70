/*
 * Drives the toolbar title and button actions for news pages. setPageIndexer must run first: it
 * wires the child ToolbarViewVM to an action listener, clears the title and subscribes to a
 * NewsPageNavigator, whose page changes then reset the title. Toolbar actions go to the single
 * owner view, and nothing happens while no owner is set.
 */
package toolbar

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.feature2.NewsPageNavigator
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

class ToolbarPresenter : SingleListenerViewModel<ToolbarPresenter.ToolbarPresenterView>(), PageNavigator.PageListener {

    internal val pageChanged = MutableLiveData<PageNavigator.Page?>()
    val toolbarViewModel: ToolbarViewVM by ParentAIMViewModelLazy(this, ToolbarViewVM::class)
    private var toolbarListener: ToolbarViewVM.ToolbarActions = object : ToolbarViewVM.ToolbarActions {
        override fun onActionClicked() {}

        // A cast change is forwarded to the owner as navigate-up.
        override fun onCastChanged() {
            owner?.onNavigateUp()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    interface ToolbarPresenterView : Owner<ToolbarPresenter> {
        fun onAttached(vm: ToolbarPresenter) {}

        fun onNavigateUp()

        fun onBackPressed()
    }

    private var pageIndexer: NewsPageNavigator? = null

    /**
     * Defaults to the NewsPageNavigator object itself; the owner hears onAttached only after this
     * presenter is registered as a listener.
     */
    fun setPageIndexer(newsPageIndexer: NewsPageNavigator = NewsPageNavigator) {
        toolbarViewModel.setListener(toolbarListener)
        toolbarViewModel.setTitleAndRefresh(null)
        pageIndexer = newsPageIndexer
        pageIndexer?.addListener(this)
        owner?.onAttached(this)
    }

    private fun updateTitle(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        // The feed title is set first and kept for other pages, while the three news pages replace
        // it with the feature title; for example, NEWS_SEARCH with feed "World" and feature "News"
        // shows "News".
        toolbarViewModel.setTitle(feed?.title)
        when (page) {
            PageNavigator.Page.NEWS_FEEDS -> toolbarViewModel.setTitle(feature?.title)
            PageNavigator.Page.NEWS_SEARCH -> toolbarViewModel.setTitle(feature?.title)
            PageNavigator.Page.NEWS_ITEM_DETAIL -> toolbarViewModel.setTitle(feature?.title)
            else -> {}
        }
    }

    override fun onPageChanged(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        updateTitle(page, feature, feed)
    }

    override fun onStart() {
        super.onStart()
        // From here on the presenter receives no onPageChanged calls until setPageIndexer
        // registers it again.
        pageIndexer?.removeListener(this)
    }

}
