package downloads

import download.DownloadRequest

/**
 * Implemented by the host activity: starts a download a content screen requests.
 */
interface DownloadListener {
    fun onDownload(downloadRequest: DownloadRequest)
}
