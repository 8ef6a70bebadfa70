/*
 * A frame that inflates a news-feed list next to a no-data panel and styles the panel text from
 * the app-wide style at construction. updateEmptyState shows the panel only when the given items
 * are empty, choosing the icon from the feed state; otherwise it hides the panel. Adapter and
 * clear calls are forwarded to the inner list, so the caller must refresh the panel whenever the
 * items change.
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
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import framework.utils.extensions.toColor
import app.news.NewsListAdapter

class EmptyStateNewsFeedItemsRecyclerView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    var newsItemRecyclerView: NewsFeedItemsRecyclerView? = null
    var lytNoData: ViewGroup? = null
    var txVwNoData: AimTextView? = null
    var imgVwNoData: AIMImageView? = null

    init {
        initViews()
    }

    fun clearAdapter() {
        newsItemRecyclerView?.clearAdapter()
    }

    /**
     * odItems holds the news items; feed and icon are only read when the list is empty.
     */
    fun updateEmptyState(odItems: List<NewsItem>, feed: Startup.Station.Feed?, icon: Int?) {
        if (odItems.isEmpty()) {
            lytNoData?.visibility = View.VISIBLE
            txVwNoData?.run {
                text = LanguagesFeedRepo.strings.rss_no_data
            }
            // For example, a feed with failed set to true shows the error icon even when an icon
            // is passed, while a null feed with a null icon shows the news icon.
            imgVwNoData?.run {
                // error icon for a failed feed, else the given icon or the default one
                val drawable = ContextCompat.getDrawable(this@EmptyStateNewsFeedItemsRecyclerView.context,
                        if (feed?.failed == true) DrawableResources.errorIcon
                        else if (icon == null) DrawableResources.newsIcon
                        else icon)

                setImageDrawable(drawable)
            }
        } else {
            // GONE, so the hidden panel takes no space in the frame.
            lytNoData?.visibility = View.GONE
        }
    }

    fun initViews() {
        View.inflate(context, LayoutIds.emptyStateNewsFeed, this)
        newsItemRecyclerView = findViewById(ViewIds.recyclerView)
        lytNoData = findViewById(ViewIds.noDataContainer)
        txVwNoData = findViewById(ViewIds.noDataText)
        imgVwNoData = findViewById(ViewIds.noDataImage)
        val styles = AppCore.style
        // Falls back to black when no list error text colour is configured.
        txVwNoData?.setTextColor(styles.listErrorTextColor?.toColor() ?: Color.BLACK)
        txVwNoData?.setTextSize(styles.listErrorFontSize)
    }

    fun setAdapter(adapter: NewsListAdapter) {
        // Assigns the adapter property of the inner list directly rather than going through a
        // typed setter.
        newsItemRecyclerView?.adapter = adapter
    }
}
