package com.renvolia.templateapp.viewmodel.view.toolbar.webview

import app.base.SingleListenerViewModel
import app.feature2.ShareStateStore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.viewmodel.view.toolbar.ToolbarViewVM

class WebViewToolbarViewVM : SingleListenerViewModel<WebViewToolbarViewVM.Listener>() {

    /**
     * toolbar view view model
     */
    val toolbarViewVM: ToolbarViewVM by ParentAIMViewModelLazy(this, ToolbarViewVM::class)

    /**
     * The toolbar's action closes the page; back goes back.
     */
    private val toolbarActions = object : ToolbarViewVM.ToolbarActions {
        override fun onCastChanged() {
        }

        override fun onActionClicked() {
            owner?.onClose()
        }

        override fun onBackPressed() {
            owner?.onBackPressed()
        }
    }

    /**
     * Shows the page's feature title, or the address when the page has no feature.
     */
    fun bind(webpage: String?, pageStateStore: ShareStateStore) {
        toolbarViewVM.owner = toolbarActions
        toolbarViewVM.setTitleAndRefresh(pageStateStore.feature?.title ?: webpage)
    }

    interface Listener : SingleListenerViewModel.Owner<WebViewToolbarViewVM> {
        fun onClose()
        fun onBackPressed()
    }
}
