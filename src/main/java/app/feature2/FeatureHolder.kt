/*
 * A PageNavigator that only holds feature, feed, actions and listeners as plain state; its page
 * always reads NOT_DEFINED and ignores writes, and handlePage does nothing.
 */
package app.feature2

import com.renvolia.templateapp.core.startup.Startup.Station

object FeatureHolder : PageNavigator {
    override var feature: Station.Feature? = null
    override var feed: Station.Feed? = null
    override var actions: PageActions? = null

    override val listeners: ArrayList<PageNavigator.PageListener> = arrayListOf()

    override var page: PageNavigator.Page
        get() = PageNavigator.Page.NOT_DEFINED
        set(value) {}

    override fun <ContentType> handlePage(
        page: PageNavigator.Page,
        feature: Station.Feature?,
        feed: Station.Feed?,
        o: ContentType?
    ) {
    }
}
