/*
 * Backs a news card in a home belt. bindNews stores the item and binds the shared news item view
 * model with the layout type. onClick forwards the item to the View2 owner, or calls
 * LoginCoordinator instead when the item's feature locks for the current session state.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.news

import app.base.SingleListenerViewModel
import app.login.LoginCoordinator
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.news.NewsItemVM

class VeltaRioNewsItemVM : SingleListenerViewModel<VeltaRioNewsItemVM.View2>() {

    interface View2 : Owner<VeltaRioNewsItemVM> {
        fun onNewsItemClick(newsItem: NewsItem)
    }

    val newsItemVM by ParentAIMViewModelLazy(this, NewsItemVM::class)

    private var newsItem: NewsItem? = null

    fun bindNews(layoutType: Startup.LayoutType, item: NewsItem) {
        this.newsItem = item
        newsItemVM.bind(layoutType, item)
    }

    /**
     * Does nothing until bindNews has stored an item.
     */
    fun onClick() {
        newsItem?.let { item ->
            // Locked items are not passed on to the owner
            if (item.feature.shouldLockForLoginState(LoginCoordinator.isSessionValid())) LoginCoordinator.setDebugMode(false)
            else owner?.onNewsItemClick(item)
        }
    }

}
