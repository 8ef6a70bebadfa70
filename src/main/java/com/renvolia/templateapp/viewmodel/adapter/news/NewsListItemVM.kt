/*
 * Backs one row of a news list by combining a child NewsItemVM and an MPUAdvertVM, both obtained
 * through ParentAIMViewModelLazy. bind stores the item, sets image visibility from the layout type
 * and binds the child. It builds an advert request only when an advert is given.
 */
package com.renvolia.templateapp.viewmodel.adapter.news

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import app.login.LoginCoordinator

class NewsListItemVM : SingleListenerViewModel<NewsListItemVM.Listener>() {

    val newsItemVM: NewsItemVM by ParentAIMViewModelLazy(this, NewsItemVM::class)

    val mpuAdvertVM: MPUAdvertVM by ParentAIMViewModelLazy(this, MPUAdvertVM::class)

    val imagesVisible = MutableLiveData<Boolean>()

    public fun bind(
        theme: Startup.LayoutType,
        newsItem: NewsItem,
        advert: Startup.Advert?,
        advertPosition: Int
    ) {
        this.newsItem = newsItem

        // Images are hidden only for LIST_NO_IMAGES and THEME_ONE_NOIMAGES; every other layout
        // type shows them.
        imagesVisible.postValue(!(theme == Startup.LayoutType.LIST_NO_IMAGES || theme == Startup.LayoutType.THEME_ONE_NOIMAGES))

        newsItemVM.bind(theme, newsItem)

        if (advert != null) {
            mpuAdvertVM.buildAdRequest(advert, advertPosition)
        }
    }

    private var newsItem: NewsItem? = null

    fun onItemClicked() {
        newsItem?.let {
            // A feature locked for the current session stops the click here, so the owner is not
            // told.
            if (it.feature.shouldLockForLoginState(LoginCoordinator.isSessionValid())) {
                LoginCoordinator.setDebugMode(false)
                return
            }

            owner?.onNewsItemSelected(it)
        }
    }

    interface Listener : SingleListenerViewModel.Owner<NewsListItemVM> {

        fun onNewsItemSelected(newsItem: NewsItem)

    }
}
