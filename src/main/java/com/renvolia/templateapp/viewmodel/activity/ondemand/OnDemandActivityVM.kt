/*
 * Sets up an on-demand screen. showOnDemand resolves an optional feature and feed from their ids,
 * stores them and initialises the shared OnDemandPageNavigator object for the ON_DEMAND page. It
 * then refreshes the play bar's now-playing data and attaches the toolbar view model with the feed
 * title and that navigator. The toolbar's actions reach the owner through toolbarListener, and the
 * owner is told the view model is ready only after all of this. Each onStart clears listeners left
 * on OnDemandPageNavigator.
 */
package com.renvolia.templateapp.viewmodel.activity.ondemand

import app.base.SingleListenerViewModel
import app.feature2.OnDemandPageNavigator
import app.feature2.PageActions
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.odtoolbar.OnDemandToolbarViewVM

class OnDemandActivityVM : SingleListenerViewModel<OnDemandActivityVM.OnDemandActivityView>() {

    // ---------------------------------------------------------------------------------------------
    // VARS
    // ---------------------------------------------------------------------------------------------
    @get:JvmName("toolbarVmValue") private val toolbarVm by ParentAIMViewModelLazy(this, OnDemandToolbarViewVM::class)
    @get:JvmName("playBarVmValue") private val playBarVm by ParentAIMViewModelLazy(this, TAPlayBarVM::class)


    lateinit var style: Styles.Style

    /**
     * Like style, this is only assigned from outside the class, and reading it first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var strings: Languages.Language.Strings

    /**
     * Unlike the news screen, the resolved feature and feed are kept as fields, and each
     * showOnDemand call overwrites them.
     */
    private var feature: Startup.Station.Feature? = null
    private var feed: Startup.Station.Feed? = null


    // ---------------------------------------------------------------------------------------------
    // FUNCS
    // ---------------------------------------------------------------------------------------------
    private fun refreshPlayBar() {
        getPlayBarVm().bindNowPlaying()
    }

    private fun bindToolbar(
        feedTitle: String?, navigator: OnDemandPageNavigator
    ) {
        // The listener is set before attach, so toolbar actions already reach the owner once the
        // toolbar is attached.
        getToolbarVm().setListener(toolbarListener)
        getToolbarVm().attach(feedTitle, navigator)
    }


    // ---------------------------------------------------------------------------------------------
    // VM LISTENER
    // ---------------------------------------------------------------------------------------------
    private var toolbarListener = object : OnDemandToolbarViewVM.OnDemandToolbarActions {
        override fun onCastChanged() {
            // A cast change closes the screen through the same owner callback that other screens
            // use for navigate-up.
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HANDLE VMs
    // ---------------------------------------------------------------------------------------------
    fun getToolbarVm(): OnDemandToolbarViewVM

    /* get on demand toolbar vm */ =
        toolbarVm

    fun getPlayBarVm(): TAPlayBarVM

    /* get play bar vm */ =
        playBarVm


    // ---------------------------------------------------------------------------------------------
    // SHOW ON DEMAND
    // ---------------------------------------------------------------------------------------------
    fun showOnDemand(featureId: String?, feedId: String?, pageActions: PageActions?) {
        feature = if (featureId == null) null else AppCore.getFeatureById(featureId)
        // The !! is required because smart casts do not apply to a mutable property. The null
        // check on this same line has already excluded null. An unknown featureId leaves both
        // feature and feed null.
        feed = if (feedId == null || feature == null) null else feature!!.getFeedById(feedId)
        // OnDemandPageNavigator is an object, so this names the single shared instance instead of
        // creating a new one.
        val navigator = OnDemandPageNavigator
        // The page is fixed to ON_DEMAND here, whereas the news and schedule screens take it from
        // the caller.
        navigator.init(pageActions, PageNavigator.Page.ON_DEMAND, feature, feed)
        refreshPlayBar()
        // feed?.title is null whenever the feed could not be resolved, so attach must accept a
        // missing title.
        bindToolbar(feed?.title, navigator)
        owner?.onViewModelReady(this)

    }


    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------
    override fun onStart() {
        super.onStart()
        // Every start drops listeners that are still registered on the shared on-demand navigator.
        OnDemandPageNavigator.clearListeners()
    }


    /**
     * Contract for the hosting screen: onClose answers a cast change and onBackPressed answers
     * back.
     */
    interface OnDemandActivityView : Owner<OnDemandActivityVM> {
        fun onClose()
        fun onBackPressed()
    }

}
