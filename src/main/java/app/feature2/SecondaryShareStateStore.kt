package app.feature2

import com.renvolia.templateapp.core.startup.Startup

/**
 * Singleton page navigator holding the current feature, feed, page actions and listeners.
 * Listener handling and page navigation use the [PageNavigator] defaults.
 */
object SecondaryShareStateStore : PageNavigator {
    /**
     * These hold state only, separate from the ShareStateStore fields.
     */
    override var feature: Startup.Station.Feature? = null

    override var feed: Startup.Station.Feed? = null

    override var actions: PageActions? = null

    override val listeners: ArrayList<PageNavigator.PageListener> = ArrayList()

    /**
     * Clear the [listeners] list
     */
    fun clearListeners() = PageNavigatorDefaults.clearListeners(this)

    /**
     * Page requests are ignored, so this store does not navigate.
     */
    override var page: PageNavigator.Page
        get() = PageNavigator.Page.NOT_DEFINED
        set(value) {
        }

    /**
     * Delivered content is discarded, and no listener is notified here.
     */
    override fun <ContentType> handlePage(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?) {

    }
}
