/*
 * A frame that inflates an on-demand item list alongside a no-data panel, styling the panel text
 * from the app-wide style when it is built. updateEmptyState decides whether the panel shows from
 * the given items and picks its icon from the feed state and an optional override. Adapter and
 * clear calls pass straight through to the inner list, so the caller keeps the panel in step with
 * the data.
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
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import framework.utils.extensions.toColor
import ondemand.OnDemandAdapter

class EmptyStateODItemRecyclerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var odItemRecyclerView: ODItemRecyclerView? = null
    var lytNoData: ViewGroup? = null
    var txVwNoData: AimTextView? = null
    var imgVwNoData: AIMImageView? = null

    /**
     * Runs at construction, so every field is looked up before updateEmptyState or setAdapter can
     * use it.
     */
    init {
        initViews()
    }

    fun clearAdapter() {
        odItemRecyclerView?.clearAdapter()
    }

    fun updateEmptyState(odItems: List<ODItem>, feed: Startup.Station.Feed?, icon: Int?) {
        if (odItems.isEmpty()) {
            lytNoData?.visibility = View.VISIBLE
            txVwNoData?.run {
                text = LanguagesFeedRepo.strings.podcasts_no_data
            }
            // For example, a null feed with icon 0x7f080001 shows that icon, a null icon shows the
            // podcast icon, and a failed feed always shows the error icon.
            imgVwNoData?.run {
                // error icon for a failed feed, else the given icon or the default one
                val drawable = ContextCompat.getDrawable(this@EmptyStateODItemRecyclerView.context,
                        if (feed?.failed == true) DrawableResources.errorIcon
                        else if (icon == null) DrawableResources.podcastIcon else icon)
                setImageDrawable(drawable)
            }
        } else {
            // Only the panel is hidden; the inner list's own visibility is never changed here.
            lytNoData?.visibility = View.GONE
        }
    }

    fun initViews() {
        View.inflate(context, LayoutIds.emptyStateOdItems, this)
        odItemRecyclerView = findViewById(ViewIds.recyclerView)
        lytNoData = findViewById(ViewIds.noDataContainer)
        txVwNoData = findViewById(ViewIds.noDataText)
        imgVwNoData = findViewById(ViewIds.noDataImage)
        val styles = AppCore.style
        // A missing error colour in the style gives black text.
        txVwNoData?.setTextColor(styles.listErrorTextColor?.toColor() ?: Color.BLACK)
        txVwNoData?.setTextSize(styles.listErrorFontSize)
    }

    fun setAdapter(adapter: OnDemandAdapter) {
        odItemRecyclerView?.setAdapter(adapter)
    }
}
