/*
 * Holds one process-wide set of navigation state: actions, current page, feature, feed and
 * listeners. Every operation is handed to PageNavigatorDefaults with this object as the target.
 * Because handlePage is empty, showPageFor on this navigator triggers no action. Only init,
 * setPageAndNotifyListeners and the listener methods change anything. All callers share the same
 * state.
 */
package app.feature2

import app.feature2.PageNavigator.Page
import com.renvolia.templateapp.core.startup.Startup

/**
 * Basic [page] navigator
 */
object BasicPageNavigator : PageNavigator {

    /**
     * Set by init and reset to null by clearListeners; nothing in this object reads it, since
     * handlePage ignores every page.
     */
    override var actions: PageActions? = null

    /**
     * Kept free of duplicates by addListener, and listeners are notified in the order they were
     * added.
     */
    override val listeners: ArrayList<PageNavigator.PageListener> = arrayListOf()

    override var page =
        PageNavigator.Page.NOT_DEFINED
        set(value) {
            field = value
        }

    /**
     * Replaced together with page and feed by init and by setPageAndNotifyListeners.
     */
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

    override fun <ContentType> handlePage(
        page: PageNavigator.Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?,
        content: ContentType?
    ) {
        // Do nothing here. Use the other page navigators for actions on pages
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

    override fun init(
        actions: PageActions?,
        initialPage: Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) =
        PageNavigatorDefaults.init(this, actions, initialPage, feature, feed)

    /**
     * Goes through PageNavigatorDefaults.showPageFor and back into this object's empty handlePage
     * with null content, so nothing opens.
     */
    override fun showPageFor(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        PageNavigatorDefaults.showPageFor(this, page, feature, feed)
    }
}
