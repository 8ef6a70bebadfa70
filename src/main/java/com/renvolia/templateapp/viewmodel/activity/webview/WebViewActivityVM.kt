/*
 * Drives a web page screen: openWebPage initialises the shared ShareStateStore with the given
 * actions as a WEB page, binds the toolbar child view model to that store and the page, binds the
 * play bar, then reports readiness to the owner. Toolbar close and back events are forwarded
 * unchanged to the owner through toolbarListener. onStart clears navigator listeners on the same
 * store.
 */
package com.renvolia.templateapp.viewmodel.activity.webview

import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.TAPlayBarVM
import com.renvolia.templateapp.viewmodel.view.toolbar.webview.WebViewToolbarViewVM
import app.feature2.PageActions
import app.feature2.PageNavigator
import app.feature2.PageNavigatorDefaults
import app.feature2.ShareStateStore

class WebViewActivityVM : SingleListenerViewModel<WebViewActivityVM.Listener>() {

    interface Listener : SingleListenerViewModel.Owner<WebViewActivityVM> {
        fun onClose()
        fun onBackPressed()
    }

    /**
     * Relays toolbar events to whichever owner is registered at the time; with no owner they are
     * dropped.
     */
    private var toolbarListener: WebViewToolbarViewVM.Listener = object : WebViewToolbarViewVM.Listener {
        override fun onClose() {
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    // STYLE
    lateinit var style: Styles.Style

    val toolbarVM by ParentAIMViewModelLazy<WebViewToolbarViewVM>(this, WebViewToolbarViewVM::class)
    val playBarVM by ParentAIMViewModelLazy<TAPlayBarVM>(this, TAPlayBarVM::class)

    /**
     * Opens [webpage] with [actions]
     */
    fun openWebPage(actions: PageActions?, webpage: String?) {
        // Initialised first so the toolbar is later bound to a store that already holds these
        // actions and the WEB page.
        ShareStateStore.init(actions, PageNavigator.Page.WEB)
        loadContent(webpage, ShareStateStore)
        initPlayBar()

        // Notify
        owner?.onViewModelReady(this)
    }

    /**
     * Loads [webpage] content
     */
    private fun loadContent(webpage: String?, pageStateStore: ShareStateStore) {
        // Toolbar
        toolbarVM.setListener(toolbarListener)
        toolbarVM.bind(webpage, pageStateStore)
    }

    /**
     * Initialises the Play Bar
     */
    private fun initPlayBar() {
        playBarVM.bindNowPlaying()
    }

    override fun onStart() {
        super.onStart()
        PageNavigatorDefaults.clearListeners(ShareStateStore)
    }



}
