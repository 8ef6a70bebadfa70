/*
 * Drives the YouTube screen: openPage resolves the feature and feed from their IDs, initialises
 * SecondaryShareStateStore with them, binds the play bar, signals a page change except on the item
 * detail page, wires the cast toolbar, and finally reports readiness to the owner. The toolbar's
 * close and back events pass straight to the owner through castListener. Whether the video player
 * is expanded is kept here for the owner to set and read. onStart clears navigator listeners
 * registered on the secondary store.
 */
package com.renvolia.templateapp.viewmodel.activity.youtube

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM
import app.feature2.PageActions
import app.feature2.PageNavigator
import app.feature2.PageNavigatorDefaults
import app.feature2.SecondaryShareStateStore
import youtube.YouTubeToolbarFragment

class YouTubeActivityVM : SingleListenerViewModel<YouTubeActivityVM.Listener>() {

    interface Listener : SingleListenerViewModel.Owner<YouTubeActivityVM> {
        fun onPageChanged()
        fun onClose()
        fun onBackPressed()
    }

    // FEATURE
    private var feature: Startup.Station.Feature? = null

    // STYLE
    lateinit var style: Styles.Style

    // PLAYER EXPANDED
    private var playerExpanded = false

    val playBarVM by ParentAIMViewModelLazy<TAPlayBarVM>(this, TAPlayBarVM::class)
    val castVM by ParentAIMViewModelLazy<YouTubeToolbarFragment>(this, YouTubeToolbarFragment::class)

    private var castListener: YouTubeToolbarFragment.Callbacks = object : YouTubeToolbarFragment.Callbacks {
        // The attached toolbar needs nothing more from this view model.
        override fun onToolbarAttached(viewModel: YouTubeToolbarFragment) {}

        override fun onClose() {
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    /**
     * Opens [page] with [actions]
     */
    fun openPage(
            actions: PageActions?,
            page: PageNavigator.Page,
            featureID: String?,
            feedID: String?) {

        // A null featureID leaves feature null, which in turn makes feed null, so the store may be
        // initialised with neither.
        feature = featureID?.let { AppCore.getFeatureById(it) }
        val feed = feedID?.let { feature?.getFeedById(it) }

        SecondaryShareStateStore.init(actions, page, feature, feed)
        initPlayBar()

        // Notify unless the item detail page is opened
        if (page != PageNavigator.Page.YOU_TUBE_ITEM_DETAIL) {
            // Skipped only for YOU_TUBE_ITEM_DETAIL; on every other page the owner hears
            // onPageChanged before onViewModelReady.
            owner?.onPageChanged()
        }
        initCast()

        // Notify
        owner?.onViewModelReady(this)
    }

    /**
     * Initialises the Play Bar
     */
    private fun initPlayBar() {
        playBarVM.bindNowPlaying()
    }

    /**
     * Initialises [castVM]
     */
    private fun initCast() {
        // Installed on every openPage call; close and back from the toolbar then reach whichever
        // owner is current.
        castVM.setListener(castListener)
        castVM.attachPageIndexer()

    }

    /**
     * Is the YouTube video player expanded?
     */
    fun isPlayerExpanded() = playerExpanded

    /**
     * Set if the YouTube video player is or is not currently expanded or contracted
     */
    fun setPlayerExpanded(state: Boolean) {
        // Plain flag with no notification; readers must call isPlayerExpanded to see the change.
        playerExpanded = state
    }

    override fun onStart() {
        super.onStart()
        PageNavigatorDefaults.clearListeners(SecondaryShareStateStore)
    }
}
