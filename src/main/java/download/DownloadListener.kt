/*
 * Receives each DownloadEvent that DownloaderAndroid delivers on the main thread.
 */
package download

interface DownloadListener {
    fun onDownloadEvent(evt: DownloadEvent)
}
