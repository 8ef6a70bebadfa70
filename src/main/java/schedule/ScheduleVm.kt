/*
 * Links the schedule toolbar to a page navigator. setPageIndexer makes the toolbar report to
 * toolbarListener, sets the title from the navigator's current feature and subscribes to its page
 * changes, and onStop unsubscribes. Each later page change replaces the title with the new
 * feature's title, which may be null.
 */
package schedule

import app.base.SingleListenerViewModel
import app.feature2.BasicPageNavigator
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

/**
 * Drives the schedule screen's toolbar: its title follows the pages shown through the basic
 * navigator, and its back and up actions go to the listener.
 */
class ScheduleVm : SingleListenerViewModel<ScheduleVm.Listener>(), PageNavigator.PageListener {

    interface Listener : SingleListenerViewModel.Owner<ScheduleVm> {
        fun onNavigateUp()
        fun onBackPressed()
    }

    private var pageIndexer: BasicPageNavigator? = null

    val toolbarVM: ToolbarViewVM by ParentAIMViewModelLazy(this, ToolbarViewVM::class)

    private val toolbarListener = object : ToolbarViewVM.ToolbarActions {
        override fun onActionClicked() {
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }

        // The cast-changed action is forwarded to the owner as navigate up; an action click does
        // nothing.
        override fun onCastChanged() {
            owner?.onNavigateUp()
        }
    }

    /**
     * Defaults to the BasicPageNavigator object. The navigator is kept so that onStop can remove
     * this listener from it.
     */
    fun setPageIndexer(schedulePageIndexer: BasicPageNavigator = BasicPageNavigator) {
        toolbarVM.owner = toolbarListener
        toolbarVM.setTitleAndRefresh(schedulePageIndexer.feature?.title)
        pageIndexer = schedulePageIndexer
        schedulePageIndexer.addListener(this)
    }

    override fun onPageChanged(
        page: PageNavigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        toolbarVM.setTitle(feature?.title)
    }

    override fun onStop() {
        super.onStop()
        pageIndexer?.removeListener(this)
    }
}
