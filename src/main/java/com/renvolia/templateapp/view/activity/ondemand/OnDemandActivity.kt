/*
 * Hosts the on-demand screens in one multi-stack fragment navigator. Its root is chosen from the
 * intent's page ordinal: the on-demand feed, the downloads list, or an empty Fragment. onCreate
 * passes this activity to the view model and asks it to show on-demand content for the intent's
 * feature and feed ids. Search, downloads and share requests from child fragments arrive through
 * the host and listener interfaces. Search and downloads are pushed onto the same stack. Download
 * and share requests are forwarded to inherited handlers. onClose reattaches the cast route button
 * and resets the cast player.
 */
package com.renvolia.templateapp.view.activity.ondemand

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import app.databinding.OnDemandActivityBindingBase
import app.feature2.OnDemandPageNavigator
import app.feature2.PageNavigator
import app.feature2.PageNavigator.Page
import ondemandfeed.DownloadListener
import ondemandfeed.OnDemandFeedFragment
import app.ondemand.search.OnDemandSearchFragment
import app.ondemand.search.OnDemandSearchHost
import app.ondemand2.OnDemandDownloadsFragment
import app.ondemand2.OnDemandDownloadsHost
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM
import download.DownloadRequest
import metadata.MetadataAction
import metadata.ShareMetadata
import share.ShareActionListener

open class OnDemandActivity
  : HiltOnDemandActivity(),
    OnDemandActivityVM.OnDemandActivityView,
    DownloadListener,
    OnDemandDownloadsHost,
    OnDemandSearchHost,
    ShareActionListener {

  companion object

  private val viewModel: OnDemandActivityVM by ActivityAIMViewModelLazy(this, OnDemandActivityVM::class) { defaultViewModelProviderFactory }
  private val binding: OnDemandActivityBindingBase by ActivityViewBindingProperty(LayoutIds.activity_on_demand)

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
      Page.ON_DEMAND -> OnDemandFeedFragment.newInstance(
        intent.extras?.getString("feature_id"),
        intent.extras?.getString("feed_id")
      )
      // The downloads root takes no intent extras, unlike the feed root, which reads feature_id
      // and feed_id.
      Page.ON_DEMAND_DOWNLOADS -> OnDemandDownloadsFragment()
      else -> Fragment()
    }
  }

  override fun searchOnDemand(query: String, featureId: String?) {
    // Each search pushes a new fragment above the current one, so repeated queries stack up rather
    // than replacing each other.
    contentFragment.showFragment(
      app.ondemand.search.OnDemandSearchFragment.newInstance(featureId, query)
    )
  }

  // getRequest and getSearchState both return the shared OnDemandPageNavigator object.
  override fun getRequest(): PageNavigator = OnDemandPageNavigator

  override fun getSearchState(): PageNavigator = OnDemandPageNavigator

  // The download request is forwarded unchanged to onDownload.
  override fun onDownloadRequested(downloadRequest: DownloadRequest) = onDownload(downloadRequest)

  // The metadata and action list are forwarded unchanged to showActions.
  override fun showShareMenu(metadata: ShareMetadata, actions: List<MetadataAction>) = showActions(metadata, actions)

  override fun bindViewModel(vm: OnDemandActivityVM) { binding.setVm(vm) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Returning early means the view model gets neither this view nor the showOnDemand call.
    if (isCoreUninitialised) return
    viewModel.setView(this)
    // Unlike the root fragment, this call receives no page type: the view model is asked for
    // on-demand content even when the root is downloads or empty.
    viewModel.showOnDemand(
      intent.extras?.getString("feature_id"),
      intent.extras?.getString("feed_id"),
      this
    )
  }

  override fun showDownloads() {
    // A new downloads fragment is pushed on every call, separate from any downloads root built
    // from the intent.
    contentFragment.showFragment(OnDemandDownloadsFragment())
  }

  override fun onClose() {
    // The drawable is set before the cast player adopts the button. When castPlayer is null, both
    // cast calls are skipped and only the drawable is refreshed.
    binding.toolbarBinding.mediaRouterButton.setRemoteIndicatorDrawable(
      CastDrawables.getDrawableForContext(this)
    )
    AppBootstrap.castPlayer
      ?.addMediaRouterButton(binding.toolbarBinding.mediaRouterButton)
    AppBootstrap.castPlayer?.reset()
    binding.toolbarBinding.mediaRouterButton.jumpDrawablesToCurrentState()
  }

}
