/*
 * A YouTube item-detail screen whose single stack is rooted in a YouTubeDetailFragment built from
 * the extras feature_id, feed_id and start_idx. Unlike the other two screens, onCreate has no
 * isCoreUninitialised check: it always registers the listener and opens the YOU_TUBE_ITEM_DETAIL
 * page. Player callbacks drive the screen state. Fullscreen changes are stored in the view model,
 * where the back handler reads them, and player readiness and page changes lock the orientation.
 */
package com.renvolia.templateapp.view.activity.youtube

import android.content.pm.ActivityInfo
import android.os.Bundle
import app.bootstrap.AppBootstrap
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.cast3.CastDrawables
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.lazyMultiStackNavigator
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import com.renvolia.templateapp.core.ActivityViewBindingProperty
import com.renvolia.templateapp.databinding.ActivityYouTubeBinding
import com.renvolia.templateapp.viewmodel.activity.youtube.YouTubeActivityVM
import app.feature2.PageNavigator
import app.feature2.SecondaryShareStateStore
import app.youtube2.YouTubeDetailHost
import youtube.pager.YouTubeDetailFragment
import youtube.pager.YouTubeDetailPagerListener

open class YouTubeActivity : YouTubeBaseActivity(), YouTubeActivityVM.Listener, YouTubeDetailHost, YouTubeDetailPagerListener {

    private val binding by ActivityViewBindingProperty<ActivityYouTubeBinding>(LayoutIds.activityYouTube)
    private val viewModel: YouTubeActivityVM by ActivityAIMViewModelLazy(this, YouTubeActivityVM::class) { defaultViewModelProviderFactory }
    private val fragment by lazyMultiStackNavigator(1, ViewIds.contentContainer) {
        // start_idx is 0 when the key is missing and null only when the intent has no extras.
        YouTubeDetailFragment.newInstance(intent.extras?.getString("feature_id"), intent.extras?.getString("feed_id"), intent.extras?.getInt("start_idx"))
    }
    override val contentFragment: MultiStackNavigator get() = fragment

    override fun getFeedPlayer(): PageNavigator = SecondaryShareStateStore

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.setListener(this)

        viewModel.openPage(this, PageNavigator.Page.YOU_TUBE_ITEM_DETAIL, intent.extras?.getString("feature_id"), intent.extras?.getString("feed_id"))
    }

    override fun bindViewModel(vm: YouTubeActivityVM) = binding.setViewModel(vm)

    override fun onClose() {
        // cast
        with(binding.toolbarActions) {
            // Uses the same cast button wiring as the web view screen, on toolbarActions.
            mediaRouterButton.setRemoteIndicatorDrawable(CastDrawables.getDrawableForContext(this@YouTubeActivity))
            AppBootstrap.castPlayer?.addMediaRouterButton(mediaRouterButton)
            mediaRouterButton.jumpDrawablesToCurrentState()
        }
    }

    override fun onBackPressed() {
        val currFragment = contentNavigator.getFragment()
        if (currFragment is YouTubeDetailFragment) {
            // While the player is expanded, back collapses it through the fragment instead of
            // leaving the screen. In this file the expanded flag changes only through
            // onFullscreenChanged.
            if (viewModel.isPlayerExpanded()) currFragment.propagateVisibility(false) else super.onBackPressed()
        } else super.onBackPressed()
    }

    override fun onPageChanged() {
        // Locks the screen to portrait and overrides the landscape lock set in onPlayerReady.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onFullscreenChanged(isFullscreen: Boolean) {
        viewModel.setPlayerExpanded(isFullscreen)
    }

    override fun onPlayerReady() {
        // Locks the screen to landscape on each ready callback, until the next page change.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

}
