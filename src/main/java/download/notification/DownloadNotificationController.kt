/*
 * Keeps download notifications in step with download requests. init stores the service as the
 * context and creates the DownloadNotifier; until then, and after release, every notifier call is
 * skipped. updateForRequest builds a DownloadDetail from the request and any cached bitmap and
 * posts a progress notification. If there is no cached bitmap but there is an image URL, it also
 * starts an image load whose callback caches the bitmap and posts again. removeNotification marks
 * an id as removed so that an image arriving later is dropped.
 */
package download.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.download.model.DownloadDetail
import download.DownloadRequest
import app.download2.DownloadConfig
import app.image.request.ImageLoadListener
import app.image.request.ImageRequestProvider
import app.util.log.logDebug
import app.util.log.logWarnWithThrowable
import com.renvolia.framework.download.DownloadService
import drawable.toImageRequest

class DownloadNotificationController(private val timestamp: Long) {

    private var context: Context? = null
    /**
     * Bitmaps keyed by request id. createDetail reads from it, so an image is loaded once per
     * request and reused on each later progress update.
     */
    private val bitmapCache: HashMap<Int, Bitmap> = HashMap()
    /**
     * Requests whose notification was removed. An image that arrives for one of them afterwards is
     * not posted.
     */
    private val removedIds: HashSet<Int> = HashSet()
    /**
     * Null before init and after release; all uses go through safe calls.
     */
    private var notifier: DownloadNotifier? = null

    /**
     * A null request, or null content, gives empty strings and progress 0. The download title is
     * passed in two positions of the detail.
     */
    private fun createDetail(request: DownloadRequest?, requestId: Int, timestamp: Long): DownloadDetail =
        DownloadDetail(
            requestId,
            timestamp,
            request?.content?.downloadImageUrl,
            bitmapCache[requestId],
            request?.content?.downloadTitle ?: "",
            request?.text ?: "",
            request?.content?.downloadTitle ?: "",
            request?.progress?.toInt() ?: 0
        )

    /**
     * Posts once in either branch. When there is no bitmap, the notification is posted without an
     * image and any load is left running. Its callback calls back in with the bitmap set, which
     * takes the first branch, so loading does not repeat.
     */
    private fun applyBitmap(
        context: Context,
        downloadDetails: DownloadDetail,
        imageStorage: ImageRequestProvider?
    ) {
        if (downloadDetails.bitmap != null) {
            notifier?.updateProgress(downloadDetails)
        } else {
            downloadDetails.imageUrl?.let {
                loadImage(
                    context,
                    downloadDetails,
                    it,
                    imageStorage
                )
            }
            notifier?.updateProgress(downloadDetails)
        }
    }

    /**
     * Does nothing until init has set the context.
     */
    private fun updateNotification(
        request: DownloadRequest?,
        imageStorage: ImageRequestProvider?,
        requestId: Int,
        timestamp: Long
    ) {
        context?.let {
            applyBitmap(
                it,
                createDetail(request, requestId, timestamp),
                imageStorage
            )
        }

    }


    /**
     * A null player counts as not finishing, so in that case only cacheEnabled decides.
     */
    private fun shouldShowNotification(config: DownloadConfig): Boolean {
        return config.player?.isFinishing == true || config.cacheEnabled
    }

    /**
     * With no image provider, no load starts and the notification keeps the fallback icon.
     */
    private fun loadImage(
        context: Context,
        downloadDetails: DownloadDetail,
        imageUrl: String,
        imageStorage: ImageRequestProvider?
    ) {

        logDebug(this, "updateNotificationWithImageUrl")

        imageStorage?.let {
            val imageRequest = imageUrl.toImageRequest(it)
            imageRequest.loadWithListener(
                context,
                ImageLoadCallback(
                    downloadDetails,
                    this,
                    context,
                    it
                )
            )
        }
    }

    /**
     * The id is marked removed before the cancel, so an image load still in progress for this
     * request is ignored when it finishes.
     */
    fun removeNotification(requestId: Int) {
        removedIds.add(requestId)
        bitmapCache.remove(requestId)
        notifier?.cancel(requestId)
    }

    /**
     * The context is kept, but every later notifier call becomes a no-op.
     */
    fun release() {
        notifier?.clearDown()
        notifier = null
    }

    /**
     * The returned notifier is also stored, so later calls on this controller use it.
     */
    fun init(downloadService: DownloadService, config: DownloadConfig): DownloadNotifier {
        context = downloadService
        return DownloadNotifier(NotificationConfig(downloadService)).also {
            notifier = it
        }
    }

    /**
     * Returns false when notifications are off, or when init has not run or release has.
     */
    fun startForeground(
        service: DownloadService,
        config: DownloadConfig,
        requestsInProgress: List<DownloadRequest?>
    ) =
        if (shouldShowNotification(config)) {
            notifier?.startForeground(service, requestsInProgress, timestamp) ?: false
        } else false

    /**
     * The image provider comes from config.storage; a null provider means no image is loaded.
     */
    fun updateForRequest(
        config: DownloadConfig,
        request: DownloadRequest?,
        requestId: Int
    ) {
        logDebug(this, "updateNotificationForRequest")
        if (shouldShowNotification(config))
            updateNotification(
                request,
                config.storage,
                requestId,
                timestamp
            )
    }

    /**
     * Needs both a context and a notifier; without them nothing is posted.
     */
    fun updateAll(
        config: DownloadConfig,
        requestsInProgress: List<DownloadRequest?>
    ) {
        if (shouldShowNotification(config))
        context?.let {
            notifier?.showCompleted(it, requestsInProgress, timestamp)
        }
    }

    /**
     * Holds the detail that triggered the load, so the result updates that request's notification.
     */
    private class ImageLoadCallback(
        private val downloadDetails: DownloadDetail,
        private val controller: DownloadNotificationController,
        private val context: Context,
        private val imageStorage: ImageRequestProvider
    ) : ImageLoadListener {
        override fun onLoadFailed(error: Exception): Boolean {
            logWarnWithThrowable(
                this,
                error,
                "Problem loading image for notification ${downloadDetails.imageUrl}"
            )
            return true
        }

        override fun onResourceReady(resource: Drawable): Boolean {
            logDebug(
                this,
                "Notification image resource ready"
            )
            // The request's notification was removed while the image was loading, so it is not
            // posted again.
            if (downloadDetails.id in controller.removedIds) return true
            // The loaded drawable is expected to be a BitmapDrawable.
            val bitmap = (resource as BitmapDrawable).bitmap
            downloadDetails.bitmap = bitmap
            // Caching it means the next createDetail for this id already carries the bitmap and
            // skips a reload.
            controller.bitmapCache[downloadDetails.id] = bitmap
            controller.applyBitmap(
                context,
                downloadDetails,
                imageStorage
            )
            return true
        }
    }

}
