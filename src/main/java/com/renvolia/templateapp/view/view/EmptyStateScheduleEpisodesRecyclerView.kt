/*
 * Wraps a schedule episode list in a frame that shows a no-data panel when the list is empty.
 * Construction inflates the layout, binds the list, panel, label and image by id, and styles the
 * label from AppCore.style. Callers then attach an adapter through setAdapter and call
 * updateEmptyState with the current episodes after each load.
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
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.startup.Startup.Station.Feature
import framework.utils.extensions.toColor
import app.schedule.ScheduleEpisodeAdapter

class EmptyStateScheduleEpisodesRecyclerView(context: Context, attrs: AttributeSet) :
    FrameLayout(context, attrs) {

    /**
     * Stays null if the inflated layout lacks the id, and every later safe call on it is then
     * skipped.
     */
    var scheduleEpisodeRecyclerView: ScheduleEpisodesRecyclerView? = null
    var lytNoData: ViewGroup? = null
    var txVwNoData: AimTextView? = null
    var imgVwNoData: AIMImageView? = null

    init {
        initViews()
    }

    fun clearScheduleEpisodes() {
        scheduleEpisodeRecyclerView?.clearAdapter()
    }

    /**
     * The image is picked in order: a failed feature wins, then the caller's drawable, then the
     * calendar default. For example, feature null and noDataDraw null give calendar_white, while
     * failed = true gives no_connection even when noDataDraw is set. A non-empty list only hides
     * the panel and leaves its last text and image in place.
     */
    fun updateEmptyState(episodes: List<Episode>, feature: Feature?, noDataDraw: Int?) {
        if (episodes.isEmpty()) {
            lytNoData?.visibility = View.VISIBLE
            txVwNoData?.text = LanguagesFeedRepo.strings.schedule_no_data
            // A missing feature counts as not failed.
            val failedToLoad = feature?.failed ?: false
            imgVwNoData?.setImageDrawable(
                ContextCompat.getDrawable(
                    context,
                    if (failedToLoad) DrawableResources.no_connection
                    else if (noDataDraw == null) DrawableResources.calendar_white
                    else noDataDraw
                )
            )
        } else lytNoData?.visibility = View.GONE
    }

    fun initViews() {
        View.inflate(context, LayoutIds.layout_empty_state_schedule_episode_recycler_view, this)
        val style = AppCore.style
        scheduleEpisodeRecyclerView = findViewById(ViewIds.recycler_view)
        lytNoData = findViewById(ViewIds.rltiv_lyt_empty_list)
        txVwNoData = findViewById(ViewIds.txt_vw_empty_list)
        imgVwNoData = findViewById(ViewIds.img_vw_empty_list)
        // Falls back to black when the style has no error text colour.
        txVwNoData?.setTextColor(style.listErrorTextColor?.toColor() ?: Color.BLACK)
        txVwNoData?.setTextSize(style.listErrorFontSize)
    }

    fun setAdapter(adapter: ScheduleEpisodeAdapter) {
        scheduleEpisodeRecyclerView?.adapter = adapter
    }
}
