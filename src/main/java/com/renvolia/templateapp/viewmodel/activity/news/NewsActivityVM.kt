/*
 * Sets up a news screen. showPage looks up an optional feature and feed from their ids and
 * initialises NewsPageNavigator with them. It then refreshes the play bar's now-playing data and
 * registers a toolbar listener that forwards navigate-up and back events to the owner as onClose
 * and onBackPressed. The play bar and toolbar view models come from ParentAIMViewModelLazy
 * delegates. The owner hears onViewModelReady only after these steps, and every onStart clears
 * listeners held by NewsPageNavigator.
 */
package com.renvolia.templateapp.viewmodel.activity.news

import app.base.SingleListenerViewModel
import app.feature2.NewsPageNavigator
import app.feature2.PageActions
import app.feature2.PageNavigator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM
import toolbar.ToolbarPresenter

class NewsActivityVM : SingleListenerViewModel<NewsActivityVM.NewsActivityView>() {

    // ---------------------------------------------------------------------------------------------
    // VARS
    // ---------------------------------------------------------------------------------------------
    @get:JvmName("playBarVmValue") private val playBarVm by ParentAIMViewModelLazy(this, TAPlayBarVM::class)
    @get:JvmName("newsVmValue") private val newsVm by ParentAIMViewModelLazy(this, ToolbarPresenter::class)


    /**
     * Nothing in this class assigns this, so it must be set from outside before any read, or the
     * read throws UninitializedPropertyAccessException.
     */
    lateinit var style: Styles.Style


    // ---------------------------------------------------------------------------------------------
    // FUNCS
    // ---------------------------------------------------------------------------------------------
    private fun refreshPlayBar() {
        getPlayBarVm().bindNowPlaying()
    }

    private fun bindNewsListener() {
        // Registering newsListener is what routes the presenter's navigate-up and back events to
        // this screen's owner.
        getNewsVm().setListener(newsListener)
        getNewsVm().setPageIndexer()
    }


    // ---------------------------------------------------------------------------------------------
    // VM LISTENER
    // ---------------------------------------------------------------------------------------------
    private var newsListener = object : ToolbarPresenter.ToolbarPresenterView {
        override fun onNavigateUp() {
            // owner is nullable, so if no view is attached the event is dropped silently.
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HANDLE VMs
    // ---------------------------------------------------------------------------------------------
    fun getNewsVm(): ToolbarPresenter

    /* get news vm */ =
        newsVm

    fun getPlayBarVm(): TAPlayBarVM

    /* get play bar vm */ =
        playBarVm


    // ---------------------------------------------------------------------------------------------
    // SHOW NEWS
    // ---------------------------------------------------------------------------------------------
    fun showPage(
        pageActions: PageActions?, featureId: String?, feedId: String?, page: PageNavigator.Page
    ) {
        // A feed is looked up only within a resolved feature. For example, featureId null with
        // feedId "x" gives feature null and feed null.
        val feature = if (featureId == null) null else AppCore.getFeatureById(featureId)
        val feed = if (feedId == null || feature == null) null else feature.getFeedById(feedId)
        // init is called on NewsPageNavigator itself, so each showPage replaces the page, actions,
        // feature and feed it held before.
        NewsPageNavigator.init(pageActions, page, feature, feed)
        refreshPlayBar()
        bindNewsListener()
        // Readiness is signalled last, so the owner sees the navigator initialised, the play bar
        // refreshed and the listener bound.
        owner?.onViewModelReady(this)
    }


    // ---------------------------------------------------------------------------------------------
    // LIFECYCLE
    // ---------------------------------------------------------------------------------------------
    override fun onStart() {
        super.onStart()
        // Runs on every start, dropping listeners that are still registered on NewsPageNavigator.
        NewsPageNavigator.clearListeners()

    }

    /**
     * Adds nothing beyond the base class behaviour.
     */
    override fun onStop() {
        super.onStop()
    }


    /**
     * Contract for the hosting screen: onClose answers the toolbar's navigate-up and onBackPressed
     * answers back.
     */
    interface NewsActivityView : Owner<NewsActivityVM> {
        fun onClose()
        fun onBackPressed()
    }
}
