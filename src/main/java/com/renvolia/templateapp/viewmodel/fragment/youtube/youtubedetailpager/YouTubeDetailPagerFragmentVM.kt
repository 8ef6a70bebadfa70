/*
 * Holds what a pager of YouTube item details needs. load resolves the feature and feed by id
 * through AppCore, takes the feed's items from SelbeRelRepo and then calls the owner's
 * onContentChanged. A disposer handed over by the binding callbacks is kept until onStop releases
 * it.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubedetailpager

import app.base.SingleListenerViewModel
import app.binding.BaseCallbacks
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.SelbeRelRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import player.events.Disposer

class YouTubeDetailPagerFragmentVM : SingleListenerViewModel<YouTubeDetailPagerFragmentVM.Host>() {

    var feature: Startup.Station.Feature? = null; private set
    var feed: Startup.Station.Feed? = null; private set
    var youTubeItems: List<YouTubeItem>? = null; private set

    var position: Int? = null; private set

    lateinit var style: Styles.Style

    val callbacks: BaseCallbacks = object : BaseCallbacks {
        override fun onEvent(disposer: Disposer) { this@YouTubeDetailPagerFragmentVM.disposer = disposer }
    }

    private var disposer: Disposer? = null

    /** Resolves the feature, feed and items for the given ids and notifies the owner. */
    fun load(featureId: String?, feedId: String?, position: Int?) {
        // A null position starts the pager at 0.
        this.position = position ?: 0

        val f       = featureId?.let { AppCore.getFeatureById(it) }
        feature     = f
        feed        = if (feedId != null && f != null) f.getFeedById(feedId) else null
        // Reads the repo LiveData's current value once, so later changes are not seen until load
        // runs again. A null feedId or a missing repo entry leaves the list null.
        youTubeItems = if (feedId != null) SelbeRelRepo.getYouTubeItemsFor(feedId)?.value else null
        owner?.onContentChanged(this)
    }

    override fun onStop() {
        super.onStop()
        disposer?.dispose()
        disposer = null
    }

    interface Host : SingleListenerViewModel.Owner<YouTubeDetailPagerFragmentVM>
}
