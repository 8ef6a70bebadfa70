/*
 * Keeps a LiveData list of ODItem built from DownloadManager's download states. register adds this
 * object as listener and observer, then builds the list at once from the current states. Each
 * later state change rebuilds the whole list from scratch, and unregister removes both hooks.
 * Download events only trigger a toast once every request has been processed.
 */
package app.download

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bootstrap.AppBootstrap
import app.datetime.parseDate
import app.download2.DownloadManager
import download.DownloadEvent
import download.DownloadListener
import download.DownloadState
import app.media2.MediaService
import app.media2.MediaService.OnDemandSource
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup

object DownloadFeedRepo : DownloadListener {

    /**
     * The list is replaced as a whole on each rebuild, never edited in place.
     */
    private var feed = MutableLiveData<List<ODItem>>()
    private val metadataObserver = Observer<Map<String, DownloadState>> { meta ->
        processMetadata(meta)
    }

    /**
     * Builds one DownloadItem per state, in the map's value order. The extras are cast directly,
     * so each key must hold the type named here or the cast throws.
     */
    private fun processMetadata(meta: Map<String, DownloadState>) {
        val items = mutableListOf<ODItem>()

        for (dl in meta.values) {

            val item = DownloadItem(dl.downloadFileUrl, Startup.downloadsFeature)
            val source = OnDemandSource()
            item.addSource(source)

            val mediaUrl = dl.uriForContent
            val thumbnailUrl = dl.thumbnailUri
            // A missing thumbnail stays null rather than being parsed.
            val thumbnailUri = if (thumbnailUrl == null) null else Uri.parse(thumbnailUrl)
            item.theTitle = dl.title
            item.theDescription = dl.description
            item.theImageUrl = dl.extras?.get("image_url") as String?
            item.downloadThumbnailUri = thumbnailUri
            // The duration must be stored as a Long. The pub_date string is then parsed to epoch
            // milliseconds, which become 0 when the date is absent or matches no pattern.
            item.theDuration = dl.extras?.get("duration") as Long?
            item.guid = dl.extras?.get("guid") as String?
            item.publishDate = dl.extras?.get("pub_date") as String?
            item.publishDateMs = item.publishDate?.parseDate()?.time ?: 0
            // The same mime type is used for the file stream and for both remote streams.
            val mimeType = dl.extras?.get("mimeType") as String?
            if (mediaUrl != null)
                // A file stream is attached only when the state has a content URI.
                source.preRollAd = OnDemandSource.FileStream().apply {
                    setUri(Uri.parse(mediaUrl))
                    setMimeType(mimeType)
                }
            (dl.extras?.get("hq_stream_url") as String?)?.let { url ->
                source.updateHqStream(
                    MediaService.MediaSource.MediaStream(
                        url,
                        mimeType,
                        true
                    )
                )
            }
            (dl.extras?.get("lq_stream_url") as String?)?.let { url ->
                source.updateLqStream(
                    MediaService.MediaSource.MediaStream(
                        url,
                        mimeType,
                        true
                    )
                )
            }
            items.add(item)
        }

        // Setting a LiveData value this way must happen on the main thread, so rebuilds are
        // expected to run there.
        feed.value = items
    }

    /**
     * Unregister
     */
    fun unregister() {
        DownloadManager.removeListener(this)
        DownloadManager.removeObserver(metadataObserver)
    }

    /**
     * Get the feed
     * @return LiveData list of ODItem
     */
    fun getFeed(): MutableLiveData<List<ODItem>> {
        // Callers get the mutable object itself.
        return feed
    }

    /**
     * Register
     */
    fun register() {
        DownloadManager.addListener(this)
        DownloadManager.addObserver(metadataObserver)

        // The current states are processed right away so the feed is filled before any change
        // arrives. A null result leaves the feed as it was.
        DownloadManager.getDownloadStates()?.let { meta ->
            processMetadata(meta)
        }
    }

    /**
     * Receive download events
     * @param evt Event
     */
    override fun onDownloadEvent(evt: DownloadEvent) {
        // Every other event type is ignored, and no toast is shown when no context is available.
        if (evt.type == DownloadEvent.EventType.ALL_REQUESTS_PROCESSED) {
            AppBootstrap.components?.context?.let { context ->
                Toast.makeText(
                    context,
                    LanguagesFeedRepo.strings.all_downloads_complete,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
