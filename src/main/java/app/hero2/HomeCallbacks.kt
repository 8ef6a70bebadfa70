/*
 * Declares the actions home content can ask its host for: calling, texting, WhatsApp, email,
 * recorded messages, sharing, opening schedule entries, items and links, playing video and
 * downloading.
 */
package app.hero2

import download.DownloadRequest
import metadata.ShareMetadata
import com.renvolia.templateapp.core.od.ODItem

interface HomeCallbacks {

    fun onCallUs()
    fun onShareCurrentContent()
    fun onTextUs()
    fun onWhatsApp()
    fun onRecordMessage()
    fun onOpenScheduleDetail(day: Int, episodeIndex: Int)
    fun onItemClicked(item: ODItem)
    fun onPlayVideo(
        videoUrl: String?,
        title: String?,
        imageUrl: String?,
        autoplay: Boolean
    )

    fun onEmailUs()
    fun onDownload(downloadRequest: DownloadRequest)
    fun onOpenLink(deeplinkUrl: String, title: String)
    fun onShare(podcastShareMetaData: ShareMetadata)
}
