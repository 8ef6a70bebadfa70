/*
 * Maps on-demand page requests to PageActions calls: the channel list, a single feed, downloads,
 * or a search. Shared state and listeners are managed through PageNavigatorDefaults. showPageFor
 * reaches handlePage with null content, so ON_DEMAND_SEARCH only runs when handlePage is called
 * directly with a String query. Every action is skipped while actions is null, which holds until
 * init sets it.
 */
package app.feature2

import app.feature2.PageNavigator.Page
import com.renvolia.templateapp.core.startup.Startup

/**
 * On Demand page navigator implementation
 */
object OnDemandPageNavigator : PageNavigator {

    override var actions: PageActions? = null

    override val listeners: ArrayList<PageNavigator.PageListener> = arrayListOf()

    override var page =
        PageNavigator.Page.NOT_DEFINED
        set(value) {
            field = value
        }

    override var feature: Startup.Station.Feature? = null
    override var feed: Startup.Station.Feed? = null

    /**
     * Add a [listener] to the list
     */
    override fun addListener(listener: PageNavigator.PageListener) =
        PageNavigatorDefaults.addListener(this, listener)

    /**
     * Clear the [listeners] list
     */
    fun clearListeners() = PageNavigatorDefaults.clearListeners(this)

    override fun init(
        actions: PageActions?,
        initialPage: Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) =
        PageNavigatorDefaults.init(this, actions, initialPage, feature, feed)

    /**
     * Handle page requested
     */
    override fun <ContentType> handlePage(
        page: Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?,
        content: ContentType?
    ) {

        when (page) {
            // Opens even when feature is null, in which case a null feature id is passed on.
            PageNavigator.Page.ON_DEMAND_CHANNELS -> {
                actions?.openOnDemandChannels(feature?.id)
            }
            PageNavigator.Page.ON_DEMAND -> {
                // Needs a non-null feed argument, which is smart-cast inside the block; feature
                // may still be null.
                feed?.let {
                    actions?.openOnDemand(feature?.id, feed.id)
                }
            }
            // Ignores the feature and feed arguments entirely.
            PageNavigator.Page.ON_DEMAND_DOWNLOADS -> {
                actions?.showDownloads()
            }
            PageNavigator.Page.ON_DEMAND_SEARCH -> {
                // The query must arrive as String content; null or any other type means no search
                // is started.
                if (content is String) {
                    actions?.searchOnDemand(content, feature?.id)
                }
            }
            else -> Unit
        }
    }

    /**
     * Remove a [listener] from the list
     */
    override fun removeListener(listener: PageNavigator.PageListener) =
        PageNavigatorDefaults.removeListener(this, listener)

    /**
     * Set the page [newPage]
     */
    override fun setPageAndNotifyListeners(
        newPage: PageNavigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) {
        PageNavigatorDefaults.setPageAndNotifyListeners(this, newPage, feature, feed)
    }

    override fun showPageFor(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        PageNavigatorDefaults.showPageFor(this, page, feature, feed)
    }
}
