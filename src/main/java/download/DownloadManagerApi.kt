/*
 * Declares what a download manager offers its callers: adding content, starting, retrying,
 * cancelling and deleting requests, moving its service in and out of the foreground, and stopping.
 * Callers follow the stored states, a map keyed by string, through lifecycle Observers, or follow
 * single events through DownloadListener callbacks. The content queries report whether an item is
 * queued or downloaded, give its key and give its progress, which is null when there is none.
 */
package download

import android.app.Activity
import androidx.lifecycle.Observer
import app.model.player.MediaService

interface DownloadManagerApi {
    fun addContent(content: DownloadContent)
    fun getDownloadStates(): Map<String, DownloadState>
    fun startDownload(request: DownloadRequest, activity: Activity?)
    fun retryCurrentRequest()
    fun deleteDownload(request: DownloadRequest)
    fun cancelRequest(request: DownloadRequest)
    fun cancelById(id: Int)
    fun pushForegroundIfBound()
    fun removeForeground()
    fun stop()
    fun addObserver(observer: Observer<Map<String, DownloadState>>)
    fun removeObserver(observer: Observer<Map<String, DownloadState>>)
    fun addListener(listener: DownloadListener)
    fun removeListener(listener: DownloadListener)
    fun isDownloadQueued(content: DownloadContent): Boolean
    fun isSameItem(a: MediaService?, b: MediaService?): Boolean
    fun isDownloaded(content: DownloadContent): Boolean
    fun getDownloadKey(content: DownloadContent): String
    fun getDownloadProgress(content: DownloadContent): Float?
}
