/*
 * Shares an article from a web view and reports the share to analytics. showWebContent defers to
 * the parent first, then dispatches an ARTICLE_ITEM_SHARE event tagged with the article title.
 * Instances come from Factory.newInstance, which fills the inherited url, featureId and title.
 */
package article

import app.analytics.AnalyticsManager
import app.analytics.AnalyticsManager.EventType.ARTICLE_ITEM_SHARE
import app.analytics.AnalyticsManager.PlaceholderKey.ARTICLE_TITLE
import com.renvolia.framework.lifecycle.AppLifecycleManager
import app.events.AnalyticsEvent
import app.events.EventListener
import app.share.ShareSheet
import app.webview.WebViewFragment

class ArticleShareFragment : WebViewFragment(),
                             EventListener {


    override fun onEvent(event: AnalyticsEvent) {
        // A null title is sent as an empty string, so the title placeholder is always present.
        event.placeHolders.put(ARTICLE_TITLE, title ?: "")
    }

    override fun showWebContent(shareWebsite: ShareSheet) {
        super.showWebContent(shareWebsite)
        val event: AnalyticsEvent = AnalyticsEvent(ARTICLE_ITEM_SHARE, AppLifecycleManager.fragment?.javaClass)
        event.placeHolders.put(ARTICLE_TITLE, title ?: "")
        AnalyticsManager.dispatchEvent(event)
    }

    companion object Factory {

        fun newInstance(url: String? = null,
                        featureId: String? = null,
                        title: String? = null): ArticleShareFragment {
            val f = ArticleShareFragment()
            f.url = url
            f.featureId = featureId
            f.title = title
            return f
        }

    }


}
