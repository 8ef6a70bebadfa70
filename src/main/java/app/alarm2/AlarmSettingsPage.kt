/*
 * View model for the alarm settings page that connects a nested toolbar to its owner and keeps the
 * toolbar title in step with the current feature. setPageIndexer must be called to attach the
 * page. It installs the toolbar listener, clears the title, registers this page with the indexer
 * and then tells the owner the page is attached. Toolbar back and cast events go to the owner, and
 * each page change reported by the indexer sets the toolbar title.
 */
package app.alarm2

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.feature2.FeatureHolder
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

class AlarmSettingsPage : SingleListenerViewModel<AlarmSettingsPage.Host>(), PageNavigator.PageListener {

    // Listener
    // ----------------------------------------------------------------------------------------
    interface Host : SingleListenerViewModel.Owner<AlarmSettingsPage> {
        fun onNavigateUp()
        fun onBackPressed()
        fun onPageAttached(settingsPage: AlarmSettingsPage) {}
    }

    // Page indexer
    // ----------------------------------------------------------------------------------------
    private var pageIndexer: FeatureHolder? = null

    // Nested ViewModels
    // ----------------------------------------------------------------------------------------
    private val _toolbarVM: ToolbarViewVM by ParentAIMViewModelLazy(this, ToolbarViewVM::class)
    val toolbarVM: ToolbarViewVM get() = _toolbarVM

    /**
     * Turns toolbar actions into owner calls; when no owner is attached, the safe call drops each
     * event.
     */
    private val toolbarListener = object: ToolbarViewVM.ToolbarActions {
        override fun onActionClicked() {
            // Does nothing
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }

        override fun onCastChanged() {
            owner?.onNavigateUp()
        }
    }

    // Title
    // ----------------------------------------------------------------------------------------
    private val titleLiveData = MutableLiveData<String?>()

    // Lifecycle
    // ----------------------------------------------------------------------------------------
    override fun onStart() {
        super.onStart()
        pageIndexer?.removeListener(this)
    }

    // Functions
    // ----------------------------------------------------------------------------------------
    fun setPageIndexer(alarmSettingsPageIndexer: FeatureHolder = FeatureHolder) {
        // The listener is installed first, so the toolbar is wired before the owner hears
        // onPageAttached.
        toolbarVM.setListener(toolbarListener)

        // Clearing any set titles.
        toolbarVM.setTitleAndRefresh(null)

        // Defaults to the shared FeatureHolder; once this page is registered, page changes arrive
        // through onPageChanged.
        pageIndexer = alarmSettingsPageIndexer
        pageIndexer?.addListener(this)

        owner?.onPageAttached(this)
    }

    // Page Listener
    // ----------------------------------------------------------------------------------------
    override fun onPageChanged(
        page: PageNavigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        updateToolbarTitle(page, feature, feed)
    }

    // Toolbar title
    // ----------------------------------------------------------------------------------------
    private fun updateToolbarTitle(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        // Only the feature's title is shown, so a page change with no feature passes a null title.
        toolbarVM.setTitle(feature?.title)
    }
}
