/*
 * Hosts the news screens in one multi-stack fragment navigator. Its root fragment is chosen lazily
 * from the page ordinal in the intent: a detail pager, a search fragment, or an empty Fragment.
 * onCreate hands this activity to the view model and asks it to show the same page with the
 * feature and feed ids. Later news-item requests push new detail pagers onto that stack. onClose
 * reattaches the cast route button to the shared cast player and resets it.
 */
package com.renvolia.templateapp.view.activity.news

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import app.databinding.NewsActivityBinding
import app.feature2.NewsPageNavigator
import app.feature2.PageNavigator
import app.feature2.PageNavigator.Page
import app.news.search.NewsSearchFragment
import app.news.search.SearchHost
import app.newsdetail.NewsDetailListener
import app.newsdetail.NewsDetailPagerFragment
import app.newsdetail.NewsDetailPagerListener
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.viewmodel.activity.news.NewsActivityVM
import fragment.FragmentHost

class NewsActivity
  : HiltNewsActivity(),
    NewsActivityVM.NewsActivityView,
    NewsDetailListener,
    NewsDetailPagerListener,
    SearchHost {

  companion object

  private val viewModel: NewsActivityVM by ActivityAIMViewModelLazy(this, NewsActivityVM::class) { defaultViewModelProviderFactory }
  private val binding: NewsActivityBinding by ActivityViewBindingProperty(LayoutIds.activity_news)

  // Page requested by the launching intent, read again on every access
  private val pageType: Page
    get() = intent.extras
      ?.getInt("page_ordinal")?.let { Page.values()[it] } ?: Page.NOT_DEFINED
  override val contentFragment: MultiStackNavigator by lazyMultiStackNavigator(
    1,
    ViewIds.fragment_container
  ) {
    // Bundle.getInt gives 0 for a missing key, so extras without page_ordinal resolve to
    // Page.values()[0]. Only absent extras give NOT_DEFINED, which gets an empty Fragment.
    when (pageType) {
      // pageType only resolves here when extras exist, so a missing pager_start_idx gives 0 rather
      // than null.
      Page.NEWS_ITEM_DETAIL -> NewsDetailPagerFragment.newInstance(
        intent.extras?.getString("feature_id"),
        intent.extras?.getString("feed_id"),
        intent.extras?.getInt("pager_start_idx")
      )
      Page.NEWS_SEARCH -> NewsSearchFragment.newInstance(
        intent.extras?.getString("feature_id"),
        intent.extras?.getString("search_query")
      )
      else -> Fragment()
    }
  }

  // This is the same stack as contentFragment, so openNewsItem pushes detail pages above the root
  // page.
  override val contentNavigator: FragmentHost
    get() = contentFragment

  // The search host receives the shared NewsPageNavigator object rather than a per-activity
  // instance.
  override fun getSearchParams(): PageNavigator = NewsPageNavigator

  override fun bindViewModel(vm: NewsActivityVM) { binding.setViewModel(vm) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Returning here skips setView and showPage, so the view model never receives this view or a
    // page request.
    if (isCoreUninitialised) return
    viewModel.setView(this)
    // page comes from the same pageType getter as the root fragment, so the view model and the
    // initial fragment are driven by the same extras.
    viewModel.showPage(
      pageActions = this,
      featureId = intent.extras?.getString("feature_id"),
      feedId = intent.extras?.getString("feed_id"),
      page = pageType
    )
  }

  override fun openNewsItem(featureId: String?, feedId: String?, index: Int) {
    // Each call builds a fresh pager that starts at index, even if one for the same feed is
    // already on the stack.
    contentFragment.showFragment(NewsDetailPagerFragment.newInstance(featureId, feedId, index))
  }

  override fun onClose() {
    // The indicator drawable is set before the cast player adopts the button.
    // jumpDrawablesToCurrentState then skips any drawable transition animation. If castPlayer is
    // null, only the drawable is refreshed.
    binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(
      CastDrawables.getDrawableForContext(this)
    )
    AppBootstrap.castPlayer
      ?.addMediaRouterButton(binding.toolbarActions.mediaRouterButton)
    AppBootstrap.castPlayer?.reset()
    binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()
  }

}
