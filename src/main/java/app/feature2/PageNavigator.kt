/*
 * Defines the state and methods every page navigator shares, with PageNavigatorDefaults holding
 * the common logic the implementations delegate to. init stores actions and a starting page,
 * feature and feed. setPageAndNotifyListeners records a new page, passes feature and feed to
 * AnalyticsManager, then calls each listener. showPageFor sends the request to the navigator's own
 * handlePage, which maps pages to PageActions calls. Each navigator keeps its own listener list,
 * and clearListeners also drops actions, so init must run again before any action fires.
 */
package app.feature2

import app.analytics.AnalyticsManager
import com.renvolia.templateapp.core.startup.Startup

/**
 * Navigation interface contract. All navigator implementations must provide the same functionality
 */
interface PageNavigator {

    /**
     * Exposed as a mutable ArrayList so the helper in PageNavigatorDefaults can change it in
     * place.
     */
    val listeners: ArrayList<PageListener>

    var actions: PageActions?
    var page: Page
    var feature: Startup.Station.Feature?
    var feed: Startup.Station.Feed?

    fun init(
        actions: PageActions?,
        initialPage: Page = Page.NOT_DEFINED,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) = PageNavigatorDefaults.init(this, actions, initialPage, feature, feed)

    /**
     * The only member without a default body; each navigator decides which pages it acts on and
     * which content type it expects.
     */
    fun <ContentType> handlePage(
        page: Page = Page.NOT_DEFINED,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null,
        content: ContentType? = null
    )

    fun setPageAndNotifyListeners(
        page: Page,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) = PageNavigatorDefaults.setPageAndNotifyListeners(this, page, feature, feed)

    fun showPageFor(
        page: Page = Page.NOT_DEFINED,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) = PageNavigatorDefaults.showPageFor(this, page, feature, feed)

    fun addListener(listener: PageListener) = PageNavigatorDefaults.addListener(this, listener)

    fun removeListener(listener: PageListener) = PageNavigatorDefaults.removeListener(this, listener)

    /**
     * Called synchronously, in the order listeners were added, after page, feature and feed have
     * been stored.
     */
    interface PageListener {

        fun onPageChanged(
            newPage: Page,
            feature: Startup.Station.Feature? = null,
            feed: Startup.Station.Feed? = null
        )
    }

    /**
     * value is an explicit code separate from ordinal; fromValue(32) returns STATIONS even though
     * it is declared before HOME2(24), because the lookup compares value.
     */
    enum class Page(val value: Int) {
        HOME(0),
        TRACKS(1),
        SCHEDULE(2),
        SCHEDULE_DETAIL(3),
        SOCIAL(4),

        NOT_DEFINED(5),

        ON_DEMAND_CHANNELS(6),
        ON_DEMAND(7),
        ON_DEMAND_DOWNLOADS(8),
        ON_DEMAND_SEARCH(9),

        NEWS_FEEDS(10),
        NEWS_ITEM_DETAIL(11),
        NEWS_SEARCH(12),

        WEB(13),
        CONTACTS(14),
        FREQUENCIES(15),

        ALARM(16),
        ALARM_DAYS(17),

        YOU_TUBE_FEEDS(18),
        YOU_TUBE_ITEM_DETAIL(19),

        OTHER_APPS(20),
        RECORD_MESSAGE(21),
        SLEEP_TIMER(22),

        STATION_CHANGE(23),
        STATIONS(32),
        HOME2(24),
        HOME2PAGER(25),
        CATEGORY_SETTINGS(26),
        AREA_SETTINGS(27),
        FAVOURITE_TRACKS(28),
        SETTINGS(29),

        CMP_PREFERENCES(30),
        DEFAULT_STATION_SETTINGS(31);

        companion object {

            /**
             * Throws NoSuchElementException when no entry has the value, e.g. 33.
             */
            fun fromValue(value: Int) = Page.values().first { it.value == value }
        }
    }
}

internal object PageNavigatorDefaults {

    fun addListener(
        pageNavigator: PageNavigator,
        listener: PageNavigator.PageListener
    ) {
        // contains compares with equals, so adding the same listener twice leaves a single entry.
        if (!pageNavigator.listeners.contains(listener)) pageNavigator.listeners.add(listener)
    }

    fun clearListeners(pageNavigator: PageNavigator) {
        // Nulling actions means every later action?. call in handlePage does nothing until init
        // supplies actions again.
        pageNavigator.actions = null
        pageNavigator.listeners.clear()
    }

    fun init(
        pageNavigator: PageNavigator,
        actions: PageActions?,
        initialPage: PageNavigator.Page = PageNavigator.Page.NOT_DEFINED,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) {
        // Unlike setPageAndNotifyListeners, this neither notifies listeners nor updates analytics.
        pageNavigator.actions = actions
        pageNavigator.page = initialPage
        pageNavigator.feature = feature
        pageNavigator.feed = feed
    }

    private fun notifyListeners(
        pageNavigator: PageNavigator,
        page: PageNavigator.Page,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) {
        pageNavigator.listeners.forEach {
            it.onPageChanged(page, feature, feed)
        }
    }

    fun removeListener(pageNavigator: PageNavigator, listener: PageNavigator.PageListener) {

        // Removes the first equal entry; removing a listener that is not registered does nothing.
        pageNavigator.listeners.remove(listener)
    }

    fun setPageAndNotifyListeners(
        pageNavigator: PageNavigator,
        page: PageNavigator.Page,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) {
        // The fields are written before analytics and listeners run, so a listener that reads the
        // navigator's page already sees the new value.
        pageNavigator.page = page
        pageNavigator.feature = feature
        pageNavigator.feed = feed
        AnalyticsManager.setFeature(pageNavigator.feature)
        AnalyticsManager.setFeed(pageNavigator.feed)

        // Listeners are notified on every call, even when the page has not changed.
        notifyListeners(pageNavigator, page, feature, feed)
    }

    fun showPageFor(
        pageNavigator: PageNavigator,
        page: PageNavigator.Page = PageNavigator.Page.NOT_DEFINED,
        feature: Startup.Station.Feature? = null,
        feed: Startup.Station.Feed? = null
    ) {
        // Content is always null on this path, so handlers that need content, such as a news item
        // or a search query, do nothing.
        pageNavigator.handlePage(page, feature, feed, null)
    }
}
