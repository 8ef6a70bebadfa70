/*
 * Wraps a YouTube item list in a frame that shows a no-data panel for an empty result. Views are
 * inflated and bound once in the constructor. setAdapter forwards to the inner list, clearYtItems
 * asks that list to drop its adapter, and updateEmptyState is called with the items and their feed
 * after each load.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.binding.adapter.setTextSize
import app.bootstrap.DrawableResources
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import com.renvolia.framework.mvvvm.view.AIMImageView
import com.renvolia.framework.mvvvm.view.AimTextView
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup.Station.Feed
import com.renvolia.templateapp.core.youtube.YouTubeItem
import framework.utils.extensions.toColor
import app.youtube.list.YouTubeListAdapter

class EmptyStateYTItemRecyclerView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    var ytItemRecyclerView: YouTubeItemRecyclerView? = null
    var lytNoData: ViewGroup? = null
    var txVwNoData: AimTextView? = null
    var imgVwNoData: AIMImageView? = null

    init {
        initViews()
    }

    fun clearYtItems() {
        ytItemRecyclerView?.clearAdapter()
    }

    /**
     * Empty input shows the panel and picks the image in priority order: no_connection for a
     * failed feed, then the caller's noDataDraw, then youtube_white. For example, a feed with
     * failed = false and noDataDraw = null gives youtube_white. Non-empty input only hides the
     * panel.
     */
    fun updateEmptyState(ytItems: List<YouTubeItem>, feed: Feed?, noDataDraw: Int?) {
        if (ytItems.isEmpty()) {
            lytNoData?.visibility = View.VISIBLE
            txVwNoData?.text = LanguagesFeedRepo.strings.podcasts_no_data
            // A null feed means no failure is shown.
            val failedToLoad = feed?.failed ?: false
            imgVwNoData?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (failedToLoad) DrawableResources.no_connection
                    else if (noDataDraw == null) DrawableResources.youtube_white
                    else noDataDraw
                )
            )
        } else lytNoData?.visibility = View.GONE
    }

    fun initViews() {
        View.inflate(context, LayoutIds.layout_empty_state_yt_item_recycler_view, this)
        val style = AppCore.style
        ytItemRecyclerView = findViewById(ViewIds.recycler_view)
        lytNoData = findViewById(ViewIds.rltiv_lyt_empty_list)
        txVwNoData = findViewById(ViewIds.txt_vw_empty_list)
        imgVwNoData = findViewById(ViewIds.img_vw_empty_list)
        // Black is used when the style gives no error text colour.
        txVwNoData?.setTextColor(style.listErrorTextColor?.toColor() ?: Color.BLACK)
        txVwNoData?.setTextSize(style.listErrorFontSize)
    }

    fun setAdapter(adapter: YouTubeListAdapter) {
        ytItemRecyclerView?.setAdapter(adapter)
    }
}
