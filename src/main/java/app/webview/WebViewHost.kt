package app.webview

import app.feature2.SearchParams
import app.share.ShareWebsite

interface WebViewHost {
    /**
     * Implemented by the activity hosting WebViewFragment to receive share events and supply
     * search params.
     */
    fun onShareTrack(shareWebsite: ShareWebsite)
    val searchParams : SearchParams?
}
