package app.feature2

import com.renvolia.templateapp.core.startup.Startup

/**
 * Singleton page navigator holding the current feature, feed, page actions and listeners.
 * Listener handling and page navigation use the [PageNavigator] defaults.
 */
object ShareStateStore : PageNavigator {

    /**
     * These hold state only. Nothing in this object reads them.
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
     * Page requests are ignored here, so navigation through this store has no effect.
     */
    override var page: PageNavigator.Page
        get() = PageNavigator.Page.NOT_DEFINED
        set(value) {
        }

    /**
     * Delivered content is discarded, and listeners are not notified from here.
     */
    override fun <ContentType> handlePage(page: PageNavigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?) {

    }

}
