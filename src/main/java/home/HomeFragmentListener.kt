/*
 * A callback contract the host activity implements for HomeFragment. Each method receives one user
 * request relayed from the home screen, such as sharing, downloading, showing metadata actions,
 * contacting by email, WhatsApp, SMS or phone, playback, or opening links.
 */
package home

import app.share.DialerIntent
import app.share.EmailIntent
import app.share.ShareSheet
import app.share.WhatsAppIntent
import download.DownloadRequest
import metadata.MetadataAction
import metadata.ShareMetadata

interface HomeFragmentListener {
    fun onShareTrack(shareTask: ShareSheet)
    fun onLinkTapped(link: String, title: String?)
    fun onDownload(downloadRequest: DownloadRequest)
    fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
    fun openEmail(email: EmailIntent)
    fun openWhatsApp(whatsApp: WhatsAppIntent)
    fun sendSms(telephone: DialerIntent, message: String)
    fun openEmailChooser(emailAddresses: Array<out String>)
    fun callTelephone(telephone: DialerIntent)
    fun onPlayback(title: String?, artist: String?, url: String?, isLive: Boolean)
}
