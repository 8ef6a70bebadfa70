package ondemandfeed

import app.feature2.PageNavigator

/**
 * Implemented by the activity that hosts the on-demand feed: it supplies the page navigator the
 * feed reports its page to.
 */
interface DownloadListener {
    fun getRequest(): PageNavigator
}
