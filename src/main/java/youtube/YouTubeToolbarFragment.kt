/*
 * Drives a shared toolbar view model for YouTube pages and relays its back and close actions to a
 * single owner. attachPageIndexer must run first: it wires the toolbar callbacks, clears the
 * title, registers with the page state store and tells the owner the toolbar is ready. After that,
 * each page change from the store retitles the toolbar, and onStart unregisters from the store.
 */
package youtube

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.feature2.PageNavigator
import app.feature2.SecondaryShareStateStore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

class YouTubeToolbarFragment : SingleListenerViewModel<YouTubeToolbarFragment.Callbacks>(),
                               PageNavigator.PageListener {

    // region fields

    private var pageIndexer: SecondaryShareStateStore? = null

    /**
     * Resolved on the first use of toolbarViewModel, not at construction.
     */
    private val toolbarViewModelLazy: Lazy<ToolbarViewVM> = ParentAIMViewModelLazy(this,
                                                                                    ToolbarViewVM::class)

    val toolbarViewModel: ToolbarViewVM
        get() = toolbarViewModelLazy.value

    init {
        // instance is created but never kept
        MutableLiveData<Any>()
    }

    private var toolbarCallback: ToolbarViewVM.ToolbarActions = object : ToolbarViewVM.ToolbarActions {

        override fun onCastChanged() {
            // A cast change is reported to the owner as onClose.
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }

        override fun onActionClicked() {
        }
    }

    // endregion fields

    // region lifecycle

    // Clean up state store when dispose
    override fun onStart() {
        super.onStart()
        // Does nothing if attachPageIndexer has not run yet, because pageIndexer is still null
        // then.
        pageIndexer?.removeListener(this@YouTubeToolbarFragment)
    }

    // endregion lifecycle

    // region state store

    fun attachPageIndexer(youTubePageIndexer: SecondaryShareStateStore = SecondaryShareStateStore) {
        // The listener is set first, so toolbar actions reach the owner as soon as attaching
        // finishes.
        toolbarViewModel.setListener(toolbarCallback)
        toolbarViewModel.setTitleAndRefresh(null)
        pageIndexer = youTubePageIndexer
        pageIndexer?.addListener(this@YouTubeToolbarFragment)
        owner?.onToolbarAttached(this@YouTubeToolbarFragment)
    }

    override fun onPageChanged(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        updateToolbarTitle(page, feature, feed)
    }

    // endregion state store

    private fun updateToolbarTitle(forPage: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        with(toolbarViewModel) {
            // The feed title is the default. On YOU_TUBE_ITEM_DETAIL it is replaced by the feature
            // title, and a null feed or feature gives a null title.
            setTitle(feed?.title)
            when (forPage) {
                PageNavigator.Page.YOU_TUBE_ITEM_DETAIL -> toolbarViewModel.setTitle(feature?.title)
                else -> {
                }
            }
        }
    }

    interface Callbacks : SingleListenerViewModel.Owner<YouTubeToolbarFragment> {
        fun onToolbarAttached(viewModel: YouTubeToolbarFragment)
        fun onClose()
        fun onBackPressed()

        /**
         * The default body does nothing, so owners need not implement it.
         */
        fun applyDefaults(vm: YouTubeToolbarFragment) {}
    }

}
