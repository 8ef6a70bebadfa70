/*
 * Implemented by the host context of WebViewFragment to receive share requests and supply search
 * params.
 */
package app.webview

import app.feature2.PageNavigator
import app.share.ShareSheet

interface WebViewHost {
    fun onShareTrack(shareWebsite: ShareSheet)
    fun getSearchParams(): PageNavigator?
}
