package share

import app.share.ShareSheet
import download.DownloadRequest
import metadata.MetadataAction
import metadata.ShareMetadata

/**
 * The share, download and options-sheet requests that content screens hand to their host.
 */
interface ShareActionListener {
    fun onShareTrack(shareTask: ShareSheet)

    fun onDownload(downloadRequest: DownloadRequest)

    fun showActions(metadata: ShareMetadata, actions: List<MetadataAction>)
}
