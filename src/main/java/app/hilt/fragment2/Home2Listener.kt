/*
 * Callback contract a host implements to receive Home2Fragment's forwarded actions; the fragment
 * looks it up on its parent fragment first, then on its context.
 */
package app.hilt.fragment2

import download.DownloadRequest
import app.feature2.PageNavigator
import metadata.MetadataAction
import metadata.ShareMetadata
import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent

interface Home2Listener {
    fun onShareTrack(share: ShareSheet)

    /**
     * Queried when the fragment's view is created; a null result is passed straight to the view
     * model's bind.
     */
    fun getSearchParams(): PageNavigator?

    fun onLinkTapped(link : String, usePageTemplate: String?)

    fun onDownload(request : DownloadRequest)

    fun showActions(metadata : ShareMetadata, actions : List<MetadataAction>)

    fun openEmail(intent : EmailIntent)

    fun openWhatsApp(intent : WhatsAppIntent)

    fun sendSms(intent : DialerIntent, message : String)

    fun openEmailChooser(intent: Array<out String>)

    fun callTelephone(intent: DialerIntent)

    fun onPlayback(viewId: String?, feedId: String?, trackId: String?, newQueue: Boolean)
}
