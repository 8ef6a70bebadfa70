/*
 * Turns a request to show a news item into a call on the registered PageActions. The item is
 * either opened in an external browser or shown in the app at its index within its feed. State and
 * listener handling go through PageNavigatorDefaults, as in the other navigators. init must store
 * actions first, because every action call is skipped while actions is null.
 */
package app.feature2

import app.feature2.PageNavigator.Page
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * News page navigator implementation
 */
object NewsPageNavigator : PageNavigator {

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

    /**
     * Handle page requested
     */
    override fun <ContentType> handlePage(
        page: Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?,
        content: ContentType?
    ) {

        // Only NEWS_ITEM_DETAIL with NewsItem content does anything; any other page, or content of
        // another type such as the null passed by showPageFor, is ignored.
        when (page) {
            PageNavigator.Page.NEWS_ITEM_DETAIL -> {
                if (content is NewsItem) {
                    if (content.shouldOpenInExternalBrowser()) {
                        // The external target is read from item.genre; if that is null, no browser
                        // opens and the in-app view is not used either.
                        content.item.genre?.let {
                            actions?.openExternalBrowser(it)
                        }
                    } else {
                        // The index is the item's position, found by equality, in the repo's
                        // current list for the feed id; e.g. the third entry gives 2. A null feed,
                        // a null list or an absent item all give -1.
                        val position = feed?.id?.let {
                            NewsFeedRepo.getNewsItemsForFeed(it)?.value?.indexOf(content)
                        } ?: -1
                        // The feature and feed passed here are the method arguments, which shadow
                        // the stored properties of the same name.
                        actions?.openNewsItem(
                            feature?.id,
                            feed?.id,
                            position
                        )
                    }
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

    override fun init(
        actions: PageActions?,
        initialPage: Page,
        feature: Startup.Station.Feature?,
        feed: Startup.Station.Feed?
    ) =
        PageNavigatorDefaults.init(this, actions, initialPage, feature, feed)

    override fun showPageFor(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {
        PageNavigatorDefaults.showPageFor(this, page, feature, feed)
    }
}
