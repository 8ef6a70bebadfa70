/*
 * Mirrors one DownloadContent's progress, downloading flag and downloaded flag into LiveData for a
 * screen. setup stores the manager and content, posts their first values and registers for events.
 * onDownloadEvent then refreshes progress and the downloading flag for events about the parent's
 * service, and the downloaded flag on metadata updates for this content's key. Events arriving
 * before setup are ignored.
 */
package app.downloadui

import androidx.lifecycle.MutableLiveData
import app.model.player.MediaService
import app.model.player.PlaybackController
import download.DownloadContent
import download.DownloadEvent
import download.DownloadListener
import download.DownloadManagerApi
import download.DownloadRequest
import permission.PermissionRationale

open class DownloadViewModel : PlaybackProgressModel(), DownloadListener {
    val progressLiveData = MutableLiveData<Float?>()
    val downloadedLiveData = MutableLiveData<Boolean>()
    val downloadingLiveData = MutableLiveData<Boolean>()
    private var currentService: DownloadContent? = null
    private var downloadManager: DownloadManagerApi? = null
    override fun isCurrentService(service: MediaService?): Boolean {
        // Also true when the manager finds the same download key for this service and the player's
        // current service.
        val currentService =
            super.isCurrentService(service) || downloadManager?.isSameItem(service, getPlayer()?.getCurrentService()) == true
        if (currentService) return true
        return false
    }

    override fun onStart() {
        super.onStart()
        // Unregisters from the manager; setup is the only place that registers this listener.
        downloadManager?.removeListener(this)
    }

    fun setup(
        downloadNotificationTextPrefix: String = "",
        downloadPermissionRationalText: PermissionRationale = PermissionRationale("","",""),
        service: DownloadContent,
        mediaServices: List<MediaService>? = null,
        player: PlaybackController,
        downloadManager: DownloadManagerApi
    ){
        this.downloadManager = downloadManager
        // postValue delivers on the main thread later, so observers may first see old values.
        downloadedLiveData.postValue(downloadManager.isDownloaded(service))
        progressLiveData.postValue(downloadManager.getDownloadProgress(service))
        downloadingLiveData.postValue(downloadManager.isDownloadQueued(service))
        val request = DownloadRequest(downloadNotificationTextPrefix + " " + service.downloadTitle, downloadPermissionRationalText, service)
        this.currentService = service
        downloadManager.addListener(this)
        (service as? MediaService)?.let { super.init(it, mediaServices, player) }
    }

    override fun onDownloadEvent(evt: DownloadEvent) {
        val currentService = currentService
        if (currentService == null) return
        // Progress and the queued state update only when the event content's id equals the
        // parent's service id.
        if (service?.id != null && (evt.request.content as? MediaService)?.id == service?.id) {
            progressLiveData.postValue(evt.request.progress)
            downloadingLiveData.postValue(downloadManager?.isDownloadQueued(currentService))
        }
        // The downloaded flag is re-read only on META_DATA_UPDATED events whose state id equals
        // this content's download key.
        if (evt.type == DownloadEvent.EventType.META_DATA_UPDATED && downloadManager?.getDownloadKey(currentService) == evt.state?.id) {
            downloadedLiveData.postValue(downloadManager?.isDownloaded(currentService))
        }
    }
}
