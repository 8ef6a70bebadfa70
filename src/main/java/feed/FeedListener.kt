package feed

/**
 * Implemented by the host activity: opens a feed item's web content, in the app or, when external
 * is set, in an outside browser.
 */
interface FeedListener {
    fun openWebContent(url: String?, title: String?, content: String?, external: Boolean)
}
