package download

import android.net.Uri

/**
 * The engine that moves a request's file to its destination and reports to its listeners.
 */
interface DownloadCallback {
    fun addListener(listener: DownloadListener)
    fun startDownload(request: DownloadRequest, destination: Uri, options: DownloadOptions?)
    fun cancel(request: DownloadRequest)
    fun onStop()
}
