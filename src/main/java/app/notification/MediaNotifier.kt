/*
 * Keeps the notification detail currently shown, builds it or updates it in place from metadata
 * and playback changes, and hands it to a NotificationPoster, which exists only after
 * attachService. Every path ends in showDetail, which records the detail as current, posts it, and
 * starts an artwork load when the detail has a URL but no bitmap. ArtworkListener writes the
 * loaded bitmap back and reposts only if that detail is still the current one. Action buttons are
 * told apart by the suffix of their mimeType. createButtons builds the default set, and
 * shouldShowButton filters buttons supplied by a provider. Until attachService runs, and after
 * release, the poster is null and every post or cancel quietly does nothing.
 */
package app.notification

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import app.image.request.ImageLoadListener
import app.image.request.ImageRequestProvider
import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.PlayerConfig
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.Source
import app.model.player.SourceInfo
import app.model.player.isActiveAndDisabled
import app.model.player.isActiveAndEnabled
import app.model.player.isStoppedOrPaused
import app.player.BaseService
import app.player.R
import app.util.log.logDebug
import app.util.log.logWarnWithThrowable
import drawable.toImageRequest

class MediaNotifier {
    /**
     * Set only by attachService and cleared by release; all uses go through ?. so calls made while
     * it is null are skipped.
     */
    private var poster: NotificationPoster? = null
    /**
     * Written only by showDetail; ArtworkListener compares against it by identity to decide
     * whether a finished load is still wanted.
     */
    var detail: NotificationData? = null
        private set

    /**
     * tickerText repeats the title and the small icon is always ic_notification; the bitmap starts
     * empty, so the first showDetail of this detail loads artwork when imageUrl is set.
     */
    private fun createDetail(
        title: String?,
        description: String?,
        imageUrl: String?,
        contentTitle: String?,
        smallIconRes: Int?,
        playbackState: PlaybackState,
        canPause: Boolean = false,
        canSkipNext: Boolean = false,
        canSkipPrevious: Boolean = false,
        showProgress: Boolean = false,
        subText: String? = null
    ): NotificationData {
        return NotificationData(
            messageTitle = title,
            messageText = description,
            tickerText = title,
            icon = R.drawable.ic_notification,
            largeImageUrl = imageUrl,
            contentTitle = contentTitle,
            smallIconRes = smallIconRes,
            playbackState = playbackState,
            canPause = canPause,
            canSkipNext = canSkipNext,
            canSkipPrevious = canSkipPrevious,
            showProgress = showProgress,
            subText = subText
        )
    }

    /**
     * A null service gives an empty title and description and null image fields. imageErrorUrl
     * becomes contentTitle and imageErrorRes becomes smallIconRes, which loadArtwork later passes
     * to withUrl and withHeight.
     */
    fun buildDetail(
        service: MediaService?,
        playbackState: PlaybackState,
        canPause: Boolean = false,
        canSkipNext: Boolean = false,
        canSkipPrevious: Boolean = false,
        showProgress: Boolean = false,
        subText: String? = null
    ): NotificationData {
        val title = service?.title ?: ""
        val description = service?.description ?: ""
        return createDetail(
            title, description, service?.imageUrl, service?.imageErrorUrl,
            service?.imageErrorRes, playbackState, canPause, canSkipNext,
            canSkipPrevious, showProgress, subText
        )
    }

    /**
     * Uses NotificationPoster.NOTIFICATION_ID, the id buildNotification also falls back to when a
     * detail has no id.
     */
    fun cancel() {
        poster?.cancel(NotificationPoster.NOTIFICATION_ID)
    }

    /**
     * The current detail is kept, but nothing is posted again until attachService supplies a new
     * poster.
     */
    fun release() {
        poster?.release()
        poster = null
    }

    /**
     * Exactly one of pause, stop or play is added, taken from the first matching branch, plus
     * disconnect while showProgress is set. The suffixes match the ones shouldShowButton checks,
     * so both ways of choosing buttons agree.
     */
    fun createButtons(context: Context, detail: NotificationData) = mutableListOf<SourceInfo>().apply {
        add(
            when {
                detail.playbackState.isActiveAndEnabled(detail.canPause) -> {
                    MediaButton(
                        context.getString(R.string.talkback_pause_button),
                        ".action.PAUSE",
                        R.drawable.ic_pause
                    )
                }

                detail.playbackState.isActiveAndDisabled(detail.canPause) -> {
                    MediaButton(
                        context.getString(R.string.talkback_stop_button),
                        ".action.STOP",
                        R.drawable.ic_stop
                    )
                }

                else -> {
                    MediaButton(
                        context.getString(R.string.talkback_play_button),
                        ".action.PLAY",
                        R.drawable.ic_play
                    )
                }
            }
        )
        // Same condition shouldShowButton uses for a disconnect button from a provider.
        if (detail.showProgress)
            add(
                MediaButton(
                    context.getString(R.string.talkback_disconnect),
                    ".action.DISCONNECT",
                    R.drawable.ic_disconnect
                )
            )
    }

    /**
     * NotificationPoster's init cancels any notification already posted under the default id.
     * playerClass here receives the service's own class, and the config's playerClass goes in as
     * the activity that the content intent opens.
     */
    fun attachService(service: BaseService, config: PlayerConfig): NotificationPoster {
        logDebug(this, "setLogger")
        return NotificationPoster(
            ServiceConfig(
                service,
                service.javaClass,
                config.playerClass,
                config.name,
                config.serviceLocator,
                config.isAutoPlay
            )
        ).also { poster = it }
    }

    /**
     * NotificationPoster uses this with keepAlive to post a paused or stopped detail without
     * foreground status.
     */
    fun isPausedOrStopped(playbackState: PlaybackState) =
        playbackState == PlaybackState.PAUSED || playbackState == PlaybackState.STOPPED

    /**
     * canPause is always false on this path, so createButtons and shouldShowButton pick stop
     * rather than pause for an active state.
     */
    fun showNotification(
        context: Context,
        title: String?,
        description: String?,
        imageUrl: String?,
        contentTitle: String?,
        smallIconRes: Int?,
        playbackState: PlaybackState,
        requestProvider: ImageRequestProvider?,
        canSkipNext: Boolean,
        canSkipPrevious: Boolean,
        showProgress: Boolean,
        subText: String,
        foreground: Boolean
    ) {
        showDetail(
            context,
            createDetail(
                title, description, imageUrl, contentTitle, smallIconRes,
                playbackState, false, canSkipNext, canSkipPrevious,
                showProgress, subText
            ),
            requestProvider,
            foreground
        )
    }

    /**
     * Same as showNotification, except that the text and image fields come from the service
     * through buildDetail.
     */
    fun showSessionNotification(
        context: Context,
        service: MediaService?,
        playbackState: PlaybackState,
        requestProvider: ImageRequestProvider?,
        canSkipNext: Boolean,
        canSkipPrevious: Boolean,
        showProgress: Boolean,
        subText: String,
        foreground: Boolean
    ) {
        showDetail(
            context,
            buildDetail(
                service, playbackState, false, canSkipNext, canSkipPrevious,
                showProgress, subText
            ),
            requestProvider,
            foreground
        )
    }

    /**
     * An existing detail is changed in place, so its bitmap and any artwork load still pending on
     * it stay valid. canPause is true only for a local source. Both branches post without the
     * foreground flag.
     */
    fun updatePlayback(
        context: Context,
        playbackState: PlaybackState,
        requestProvider: ImageRequestProvider?,
        service: MediaService?,
        source: Source?,
        canSkipNext: Boolean,
        canSkipPrevious: Boolean,
        showProgress: Boolean,
        subText: String
    ) {
        detail?.let {
            it.playbackState = playbackState
            it.canPause = source?.isLocal ?: false
            it.canSkipNext = canSkipNext
            it.canSkipPrevious = canSkipPrevious
            it.showProgress = showProgress
            it.subText = subText
            showDetail(context, it, requestProvider)
        } ?: run {
            showDetail(
                context,
                buildDetail(
                    service, playbackState, source?.isLocal ?: false, canSkipNext,
                    canSkipPrevious, showProgress, subText
                ),
                requestProvider
            )
        }
    }

    /**
     * Does nothing until some detail has been shown. A null title, description or bitmap keeps the
     * stored value, following the same rules as applyDetail.
     */
    fun updateMetadata(
        context: Context,
        title: String?,
        description: String?,
        bitmap: Bitmap?,
        imageUrl: String?,
        contentTitle: String?,
        smallIconRes: Int?,
        requestProvider: ImageRequestProvider?
    ) {
        // The local val gives the lambda a fixed reference even if the property is reassigned
        // meanwhile.
        val detail = detail
        detail?.let {
            title?.let { detail.messageTitle = it }
            description?.let { detail.messageText = it }
            bitmap?.let { detail.largeImage = it }
            if (imageUrl != null) {
                // A different URL drops the old artwork, unless a new one is supplied, so showDetail
                // loads the new one. contentTitle and smallIconRes change only with a URL and may
                // become null.
                if (imageUrl != detail.largeImageUrl) {
                    detail.largeImage = bitmap
                }
                detail.largeImageUrl = imageUrl
                detail.contentTitle = contentTitle
                detail.smallIconRes = smallIconRes
            }
            // Reposts the same object, so an artwork load still pending on it will still match
            // notifier.detail when it finishes.
            showDetail(context, detail, requestProvider)
        }
    }

    private fun showDetail(
        context: Context?,
        detail: NotificationData?,
        requestProvider: ImageRequestProvider?,
        foreground: Boolean = false
    ) {
        // Assigned before anything is posted, so a null detail clears the current one and posts
        // nothing.
        this.detail = detail
        detail?.let {
            when {
                // Without artwork, start loading it and post the notification meanwhile
                it.largeImage == null -> {
                    // No foreground flag is passed to loadArtwork, so the listener's later repost
                    // uses false, even when this call posted in the foreground.
                    it.largeImageUrl?.let { url ->
                        loadArtwork(context, it, url, requestProvider)
                    }
                    // Posted at once with the poster's fallback large icon; the listener reposts
                    // when the bitmap arrives.
                    if (foreground) poster?.postForeground(it) else poster?.postNotification(it)
                }

                // A detail that already has a bitmap is posted without loading anything.
                foreground -> poster?.postForeground(it)
                else -> poster?.postNotification(it)
            }
        }
    }

    /**
     * Loads only when both a context and a provider exist. Null contentTitle and smallIconRes
     * become "" and -1 before being passed to withUrl and withHeight.
     */
    private fun loadArtwork(
        context: Context?, detail: NotificationData, url: String,
        requestProvider: ImageRequestProvider?, foreground: Boolean = false
    ) {
        logDebug(this, "updateNotificationWithImageUrl")
        // Without a context or a provider no artwork is loaded and the large icon stays the
        // fallback.
        if (context != null) requestProvider?.let {
            url.toImageRequest(requestProvider)
                .withUrl(detail.contentTitle ?: "")
                .withHeight(detail.smallIconRes ?: -1)
                .withCornerRadius(512)
                .withWidth(512)
                .loadWithListener(
                    context,
                    ArtworkListener(detail, this, context, requestProvider, foreground)
                )
        }
    }

    /**
     * Next, previous and disconnect follow their flags directly. Stop, pause and play follow the
     * playback state. A button with any other suffix, or with no mimeType, is always shown.
     */
    fun shouldShowButton(button: SourceInfo, detail: NotificationData): Boolean {
        val isNextButton = isNextButton(button)
        val isPreviousButton = isPreviousButton(button)
        if (isNextButton) return detail.canSkipNext
        if (isPreviousButton) return detail.canSkipPrevious
        if (isDisconnectButton(button)) return detail.showProgress

        val isStopButton = isStopButton(button)
        val isPlayButton = isPlayButton(button)
        val isPauseButton = isPauseButton(button)
        val show = when {
            isStopButton -> detail.playbackState.isActiveAndDisabled(detail.canPause)

            isPauseButton -> detail.playbackState.isActiveAndEnabled(detail.canPause)

            isPlayButton -> detail.playbackState.isStoppedOrPaused()

            else -> false
        }
        // Hides a button only when it is stop, play or pause and its state check failed. For
        // example, an unknown ".action.REWIND" gives false && …, so the method returns true.
        return !((isStopButton || isPlayButton || isPauseButton) && !show)
    }

    /**
     * A null mimeType gives false, so such a button matches none of these checks and ends up
     * shown.
     */
    private fun isDisconnectButton(button: SourceInfo): Boolean {
        return button.mimeType?.endsWith(".action.DISCONNECT") == true
    }

    private fun isNextButton(button: SourceInfo): Boolean {
        return button.mimeType?.endsWith(".action.NEXT") == true
    }

    private fun isPauseButton(button: SourceInfo): Boolean {
        return button.mimeType?.endsWith(".action.PAUSE") == true
    }

    private fun isPlayButton(button: SourceInfo): Boolean {
        return button.mimeType?.endsWith(".action.PLAY") == true
    }

    private fun isPreviousButton(button: SourceInfo): Boolean {
        return button.mimeType?.endsWith(".action.PREVIOUS") == true
    }

    private fun isStopButton(button: SourceInfo): Boolean {
        return button.mimeType?.endsWith(".action.STOP") == true
    }

    /**
     * On success, stores the bitmap in the captured detail and shows that detail again if it is
     * still the notifier's current detail.
     */
    internal class ArtworkListener(
        private val detail: NotificationData,
        private val notifier: MediaNotifier,
        private val context: Context?,
        private val requestProvider: ImageRequestProvider,
        private val foreground: Boolean
    ) : ImageLoadListener {
        /**
         * Only logs; the detail keeps no bitmap, so its next showDetail starts another load.
         */
        override fun onLoadFailed(e: Exception): Boolean {
            logWarnWithThrowable(
                this, e, "Problem loading image for notification ${detail.largeImageUrl}")
            return true
        }

        override fun onResourceReady(drawable: Drawable): Boolean {
            logDebug(this, "Notification image resource ready")
            detail.largeImage = ((drawable as BitmapDrawable).bitmap)
            // A detail replaced by a newly built one keeps the bitmap but is not posted, so an
            // outdated notification cannot overwrite the current one.
            if (notifier.detail === detail) {
                notifier.showDetail(context, detail, requestProvider, foreground)
            }
            return true
        }
    }

    companion object
}
