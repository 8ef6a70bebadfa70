/*
 * Coordinates download requests for a service. It gives each request a random id, starts downloads
 * through the config's callback, and keeps the in-progress list, the pending queue and the content
 * lookup in step. download starts a request at once in PARALLEL mode and otherwise queues it
 * behind a running one. Callback events come back through onDownloadEvent, are handled here and
 * are then forwarded to the DownloadManager. A failed or cancelled request, or one whose metadata
 * is stored, is removed: this frees its notification, starts the next queued request and stops the
 * manager once nothing remains. Starting a request needs both setConfig and attach to have run.
 */
package app.download2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import app.download3.BitmapDownloadItem
import app.download3.MetadataHelper
import app.image.request.ImageLoadListener
import app.util.log.logDebug
import app.util.log.logWarn
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.download.DownloadService
import download.notification.DownloadNotificationController
import drawable.toImageRequest
import download.DownloadConfigBase
import download.DownloadContent
import download.DownloadEvent
import download.DownloadListener
import download.DownloadRequest
import download.DownloadState
import java.io.File
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DownloadHelper(private val downloadManager: DownloadManager,
                     private val metadataHelper: MetadataHelper) : DownloadListener {

    private var config: DownloadConfig? = null
    /**
     * Held weakly, so the helper does not keep the service reachable; queued requests can start
     * only while it still is.
     */
    private var contextRef: WeakReference<Context>? = null

    /**
     * Defers a non-PARALLEL request together with the config it was submitted under; run drops it
     * with no effect if the context has been collected.
     */
    inner class PendingRequest(private val request: DownloadRequest,
                               private val config: DownloadConfig) {
        fun run() {
            contextRef?.get()?.let { startRequest(it, getRequest(), config) }
        }

        fun getRequest(): DownloadRequest {
            return request
        }
    }

    private var progressNotifier: DownloadNotificationController? = null

    /**
     * Requests waiting in non-PARALLEL mode until nothing is running.
     */
    private val pendingQueue = ConcurrentLinkedQueue<PendingRequest>()
    /**
     * Requests handed to the callback; its size drives the notification summary and decides
     * whether a queued request may start.
     */
    private val inProgressRequests = Collections.synchronizedList(mutableListOf<DownloadRequest>())

    /**
     * requestIds and idRequests are inverse maps, filled by enqueue and emptied together in
     * removeRequest; the id also keys the request's notification.
     */
    private val requestIds = hashMapOf<DownloadRequest, Int>()
    private val idRequests = hashMapOf<Int, DownloadRequest>()
    /**
     * Filled by download even for queued requests, so getRequest and containsContent answer until
     * removeRequest drops the entry.
     */
    private val contentRequests = hashMapOf<DownloadContent, DownloadRequest>()

    /**
     * Fixed seed, so every helper produces the same sequence of ids.
     */
    private val idGenerator = Random(123)

    // region Private utils

    private fun isIdle() = (!hasActiveRequests() && !hasPendingRequests())

    /**
     * Counts queued and running requests together; removeRequest reads it before removing
     * anything.
     */
    private fun isSingleRequest() = (pendingQueue.size + inProgressRequests.size) == 1

    private fun containsRequest(request: DownloadRequest, queue: ConcurrentLinkedQueue<PendingRequest>): Boolean {
        return findPendingRequest(request, queue) != null
    }

    private fun dispatchEvent(evt: DownloadEvent) {
        downloadManager.onDownloadEvent(evt)
    }

    private fun removePendingRequest(request: DownloadRequest) {
        findPendingRequest(request, pendingQueue)?.let {
            pendingQueue.remove(it)
        }
    }

    private fun removeRequest(request: DownloadRequest) {
        logDebug("removeRequest $request")
        // Taken before any removal: with one running request and none queued this is true, but the
        // counts read zero afterwards.
        val isSingle = isSingleRequest()

        request.progress = 0F
        // Must come before the id maps are cleared, because it looks up the notification id in
        // requestIds.
        clearNotification(request, requestIds)
        requestIds[request]?.let { idRequests.remove(it) }
        requestIds.remove(request)
        contentRequests.remove(request.content)
        inProgressRequests.remove(request)
        removePendingRequest(request)
        // Runs before the idle check, so a queued request that starts here keeps the helper from
        // stopping.
        startNextIfIdle(inProgressRequests, pendingQueue)

        logDebug("remaining request queue size ${pendingQueue.size}")
        logDebug("num remaining requests in progress ${inProgressRequests.size}")
        logDebug("requests in progress $inProgressRequests")

        if(isIdle()) {
            logDebug("All downloads processed, clear down")
            // ALL_REQUESTS_PROCESSED is sent only when this was the only tracked request; the
            // manager is stopped either way.
            if(isSingle) {
                dispatchEvent(DownloadEvent(this, request, DownloadEvent.EventType.ALL_REQUESTS_PROCESSED))
            }
            downloadManager.stop()
        } else {
            logDebug("Update notification summary for completed download")
            config?.let {
                progressNotifier?.updateAll(it, inProgressRequests)
            }
        }
    }

    private fun startNextIfIdle(list: MutableList<DownloadRequest>, queue: ConcurrentLinkedQueue<PendingRequest>) {
        // Starts at most one queued request and only when nothing is running: zero running and two
        // queued starts the head, while one running and two queued starts nothing.
        if (list.size == 0 && queue.size > 0) {
            queue.poll()?.run()
        }
    }

    /**
     * Called only on success. It does nothing when the uri extra or the config is missing.
     * Otherwise it stores the resolved uri on the request's content and writes metadata twice,
     * first without an image and then asynchronously with one.
     */
    private fun applyDownloadUri(context: Context, evt: DownloadEvent) {
        val eventUriStr = evt.extras?.getString("uri_for_content")
        eventUriStr?.let {
            config?.let {
                val downloadUri = when (it.storageType) {
                    // PRIVATE storage keeps the given file uri; other storage types resolve to a
                    // MediaStore audio uri, which is null when no row matches.
                    DownloadConfigBase.StorageType.PRIVATE -> Uri.parse(eventUriStr)
                    else -> getMediaStoreUri(context, Uri.parse(eventUriStr))
                }

                evt.request.content.downloadFileUri = downloadUri

                metadataHelper.updateMetadata(BitmapDownloadItem(context.applicationContext, it, evt.request))
                updateMetadataWithImage(context, it, evt)
            }
        }
    }

    // Loads the content image and stores it with the download metadata
    private fun updateMetadataWithImage(context: Context, config: DownloadConfig, evt: DownloadEvent) {
        // Launched in a new IO scope. When config.storage is null, no image is loaded and the
        // metadata written in applyDownloadUri stays without an image.
        CoroutineScope(Dispatchers.IO).launch {

            val imageUrlToLoad = evt.request.content.downloadImageUrl

            val downloadImageProvider = config.storage
            downloadImageProvider?.let {
                imageUrlToLoad.toImageRequest(it).loadWithListener(context, object : ImageLoadListener {
                    override fun onLoadFailed(e: Exception): Boolean {
                        // A failed load only logs, so the imageless metadata remains in place.
                        logWarnWithThrowable(e, "Problem loading image for download metadata $imageUrlToLoad")
                        return true
                    }

                    override fun onResourceReady(resource: Drawable): Boolean {
                        logDebug("Download metadata image resource ready")

                        // A resource that is not a BitmapDrawable is drawn into a new bitmap.
                        val bitmapDrawable: BitmapDrawable = resource as? BitmapDrawable
                                ?: BitmapDrawable(context.resources, drawableToBitmap(resource))
                        metadataHelper.updateMetadata(BitmapDownloadItem(context.applicationContext, config, evt.request, bitmapDrawable))
                        return true
                    }
                })
            }
        }
    }

    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        // Non-positive intrinsic sizes become 1, so a drawable reporting -1 by -1 is drawn into a
        // 1x1 ARGB_8888 bitmap instead of making createBitmap throw.
        val width = if (drawable.intrinsicWidth > 0) drawable.intrinsicWidth else 1
        val height = if (drawable.intrinsicHeight > 0) drawable.intrinsicHeight else 1
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawable.setBounds(0, 0, width, height)
        drawable.draw(canvas)
        return bitmap
    }

    private fun clearNotification(request: DownloadRequest, map: HashMap<DownloadRequest, Int>) {
        map[request]?.let { progressNotifier?.removeNotification(it) }
    }

    private fun deleteFile(uri: Uri): Boolean {
        // Works only on the uri's path; returns false for a null path or a missing file.
        val path = uri.path
        logDebug("Attempting to delete download at $path")
        if (path != null) {
            val file = File(path)
            return if (file.exists()) {
                file.delete()
            } else {
                logDebug("Could not delete download, file does not exist")
                false
            }
        }
        logDebug("Could not delete download, file does not exist")
        return false
    }

    private fun startRequest(context: Context, request: DownloadRequest, config: DownloadConfig) {
        // Does nothing until attach has created the notifier. Otherwise it records the request as
        // running, refreshes the summary, registers this helper for callback events and starts the
        // download to the uri from buildDownloadUri.
        progressNotifier?.let {
            it.logDebug("request in progress $request")
            inProgressRequests.add(request)
            it.updateAll(config, inProgressRequests)
            config.callback?.addListener(this)
            config.callback?.startDownload(request, buildDownloadUri(context, config, request), config.options)
        }
    }

    private fun fileExists(state: DownloadState): Boolean {
        // False when the state has no content uri, the uri has no path, or no file exists there.
        val exists = state.uriForContent?.let { Uri.parse(it).path }?.let {
            File(it).exists()
        }
        return exists ?: false
    }

    private fun buildDownloadUri(context: Context, config: DownloadConfig, request: DownloadRequest): Uri {
        // The file is named by downloadTitle. PRIVATE places it under the app's external Podcasts
        // directory, and any other storage type places it under the public Downloads directory.
        return if (config.storageType == DownloadConfigBase.StorageType.PRIVATE) {
            Uri.fromFile(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS))
                    .buildUpon()
                    .appendPath(request.content.downloadTitle)
                    .build()
        } else {
            Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
                    .buildUpon()
                    .appendPath(request.content.downloadTitle)
                    .build()
        }
    }

    // Resolves the MediaStore audio uri for the file at the given uri
    private fun getMediaStoreUri(context: Context, uri: Uri): Uri? {
        var mediaStoreUri: Uri? = null
        val filePath = uri.path
        // Finds the audio row whose DATA column equals the file path and takes the _ID of the
        // first match; the cursor is closed on both branches.
        val cursor = context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Media._ID),
                MediaStore.Audio.Media.DATA + "=? ", arrayOf(filePath), null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID)
            val id = cursor.getInt(idIndex)
            cursor.close()
            // For example, id 42 gives the external audio content uri with 42 appended as a path
            // segment.
            mediaStoreUri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id.toString())
        } else {
            cursor?.close()
        }

        return mediaStoreUri
    }

    // endregion Private utils

    private fun getContext() = contextRef?.get()

    private fun getRequestId(request: DownloadRequest): Int? {
        return requestIds[request]
    }

    /**
     * Linear scan that compares with ==, so DownloadRequest's equals decides the match.
     */
    private fun findPendingRequest(request: DownloadRequest, queue: ConcurrentLinkedQueue<PendingRequest>): PendingRequest? {
        queue.forEach {
            if (it.getRequest() == request) {
                return it
            }
        }

        return null
    }

    // region Handlers

    private fun onDownloadComplete(evt: DownloadEvent, success: Boolean) {
        logDebug("handleDownloadComplete $evt success : $success")

        // Success leaves the request tracked at 100 progress, and its removal waits for the
        // metadata update; failure and cancellation remove it at once.
        if (success) {
            getContext()?.let { applyDownloadUri(it, evt) }
            evt.request.progress = 100F
        } else {
            removeRequest(evt.request)
        }
    }

    private fun onProgress(evt: DownloadEvent) {
        // Skipped when the event has no extras. The notification is updated only for a request
        // that has an id from enqueue, and only once a config is set.
        evt.extras?.getFloat("progress")?.let { evt.request.progress = it }
        val id = getRequestId(evt.request)
        val config = this.config
        if (id != null && config != null) {
            progressNotifier?.updateForRequest(config, evt.request, id)
        }
    }

    private fun onMetadataUpdated(evt: DownloadEvent) {
        logDebug("handleMetadataUpdated $evt")
        // Progress is reset whether or not metadata exists.
        evt.request.progress = 0F

        // A request with stored metadata is removed. If that metadata points to a missing file, its
        // download is deleted through downloadManager.
        if (metadataHelper.hasMetadata(evt.request.content)) {
            removeRequest(evt.request)
            // Validate that metadata we are fetching refers to an actual file...
            val metadata = metadataHelper.getMetadata(evt.request.content)
            metadata?.let {
                if (!fileExists(it)) {
                    logDebug("Corresponding downloaded file could not be found for $it, deleting download")
                    downloadManager.deleteDownload(evt.request)
                }
            }
        }
    }

    // endregion Handlers

    // region Public utils

    private fun hasActiveRequests() = inProgressRequests.size > 0

    private fun hasPendingRequests() = pendingQueue.size > 0

    /**
     * True from download until removeRequest, including while the request is still queued.
     */
    fun containsContent(content: DownloadContent) = getRequest(content) != null

    // endregion Public utils

    // region Init

    fun attach(downloadService: DownloadService, pid: Long) {
        contextRef = WeakReference(downloadService)
        // Each call creates a new notifier. It is initialised here only if setConfig ran earlier,
        // because setConfig itself does not touch the notifier.
        progressNotifier = DownloadNotificationController(pid)
        config?.let { progressNotifier?.init(downloadService, it) }
    }

    fun initNotification(service: DownloadService, config: DownloadConfig): Boolean {
        // Returns false when attach has not run yet.
        return progressNotifier?.startForeground(service, config, inProgressRequests) ?: false
    }

    fun setConfig(config: DownloadConfig) {
        this.config = config
    }

    // endregion Init

    // region Controls

    fun enqueue(request: DownloadRequest) {
        // nextInt's bound is exclusive, so ids fall in 1..Int.MAX_VALUE; a draw of 0 gives id 1. A
        // collision with a live id retries by recursion.
        val id = idGenerator.nextInt(Int.MAX_VALUE) + 1
        if (requestIds.containsValue(id)) {
            enqueue(request)
        } else {
            requestIds[request] = id
            idRequests[id] = request
        }
    }

    fun cancelById(id: Int) {
        // Unknown ids are ignored.
        idRequests[id]?.let { cancel(it) }
    }

    fun cancel(request: DownloadRequest) {
        // A queued request never reached the callback, so it is cancelled here: a CANCELED event
        // removes it and is forwarded to the manager. Anything else is passed to the callback's
        // cancel.
        if (containsRequest(request, pendingQueue)) {
            val evt = DownloadEvent(this, request, DownloadEvent.EventType.CANCELED)
            onDownloadComplete(evt, false)
            dispatchEvent(evt)
        } else {
            config?.callback?.cancel(request)
        }
    }

    fun release() {
        // Empties the queue and the running list, and drops the notifier, so startRequest does
        // nothing until attach runs again; the id and content maps are left as they are.
        pendingQueue.clear()
        inProgressRequests.clear()
        progressNotifier?.release()
        progressNotifier = null
    }

    fun deleteDownload(context: Context, request: DownloadRequest) {
        val metadata = metadataHelper.getMetadata(request.content)
        // Without metadata nothing happens. With metadata, it is removed whether or not the file
        // was deleted, provided a config is set.
        if (metadata != null) {
            val deleted = metadata.uriForContent?.let { deleteFile(Uri.parse(it)) } ?: false
            if (!deleted) {
                logWarn("Problem deleting download")
            } else {
                logDebug("Download deleted")
            }
            config?.let { metadataHelper.removeMetadata(context, request, it) }
        }
    }

    fun download(context: Context, request: DownloadRequest) {
        // Without a config the request is ignored. In PARALLEL mode it always starts; otherwise it
        // starts only when nothing is running and is queued with the current config if something
        // is.
        config?.let { config ->
            if(config.execution == DownloadConfigBase.ExecutionMode.PARALLEL) {
                startRequest(context, request, config)
            } else {
                if (inProgressRequests.size == 0) {
                    startRequest(context, request, config)
                } else {
                    val pendingRequest = PendingRequest(request, config)
                    pendingQueue.add(pendingRequest)
                }
            }
            contentRequests[request.content] = request
        }
    }

    override fun onDownloadEvent(evt: DownloadEvent) {
        when (evt.type) {
            // COMPLETE_FAILED and CANCELED both count as unsuccessful; other event types are only
            // forwarded.
            DownloadEvent.EventType.COMPLETE_FAILED,
            DownloadEvent.EventType.COMPLETE_SUCCESS,
            DownloadEvent.EventType.CANCELED -> {
                onDownloadComplete(evt, evt.type == DownloadEvent.EventType.COMPLETE_SUCCESS)
            }
            DownloadEvent.EventType.IN_PROGRESS -> {
                onProgress(evt)
            }
            DownloadEvent.EventType.META_DATA_UPDATED -> {
                onMetadataUpdated(evt)
            }
            else -> {
            }
        }

        // Every event reaches the manager after local state has been updated.
        dispatchEvent(evt)
    }

    // endregion Controls

    fun getProgress(content: DownloadContent): Float {
        // Only running requests are searched, so queued or unknown content reports 0.
        for(r in inProgressRequests) {
            if(r.content == content) {
                return r.progress
            }
        }

        return 0f
    }

    fun getRequest(content: DownloadContent): DownloadRequest? {
        return contentRequests[content]
    }
}
