/*
 * Serves the Android Auto browse tree and routes media-session commands to AndroidAutoManager,
 * leaving content, playback and id mapping to subclasses. onGetRoot accepts only automotive
 * clients, registers the connection listener and decides between a cold and a warm start. Browse
 * requests that cannot be answered yet are detached and parked in pendingParentId and
 * pendingResult, and executePendingOperations or sendPendingResult answers them later. While
 * connected, MediaSessionCallback forwards transport controls. The skip methods move the manager's
 * imageSize index through the queue in imageCache and split each media id of the form parent|child
 * before calling playItem.
 */
package com.renvolia.framework.androidauto

import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.log.AppLogger
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logInfo
import app.androidauto.media.AndroidAutoManager
import app.androidauto.media.MediaIds
import app.androidauto.media.QueueUtils
import speech.TextToSpeechHelper
import app.player.base.PlaybackController
import app.player.base.PlaybackListener
import app.automotive.isAutomotive
import java.util.Locale

/**
 * Subclasses supply fetchChildren, resolveParentId, the play and command hooks and getRootHints,
 * and this class decides when each is called.
 */
abstract class AutoMediaService :
    MediaBrowserServiceCompat(),
    PlaybackController {

    /**
     * Set by the listener's onStart and onStop and directly in onGetRoot; onUnbind reads it to
     * decide whether to run the disconnect hook.
     */
    private var connected: Boolean = false

    /**
     * Added in onGetRoot and removed in onUnbind; it turns manager start and stop events into the
     * connect and disconnect hooks and lock-screen updates.
     */
    private val connectionCallback = object : PlaybackListener {
        override fun onStart() {
            connected = true
            AndroidAutoManager.instance.showLockScreenIfNeeded()
            onAndroidAutoConnected()
        }

        override fun onStop() {
            connected = false
            AndroidAutoManager.instance.hideLockScreenIfConnected()
            onAndroidAutoDisconnected()
        }
    }

    /**
     * Uses the inherited isReady; when it is true, onGetRoot skips start handling altogether.
     */
    private fun isStartHandled() = isReady

    /**
     * Uses the inherited isPlaying to tell cold starts from warm ones and to decide whether
     * onLoadChildren loads now or parks the request.
     */
    private fun checkStartState() = isPlaying

    /**
     * The last browse request not yet answered; executePendingOperations and sendPendingResult act
     * only when both this and pendingResult are set.
     */
    private var pendingParentId: String? = null
    private var pendingResult: Result<List<MediaBrowserCompat.MediaItem>>? = null

    /**
     * Starts true and is cleared by onAppStart, so only the first warm start after creation counts
     * as a first run.
     */
    private var coldStartPending: Boolean = true

    override fun onBind(intent: Intent): IBinder? {
        logDebug(this, "onBind")
        return super.onBind(intent)
    }

    override fun onCreate() {
        super.onCreate()
        // The session belongs to AndroidAutoManager; this service only publishes its token to
        // browser clients.
        sessionToken = AndroidAutoManager.instance.getSessionToken()
        logDebug(this, "Media session token set $sessionToken")
    }

    override fun onGetRoot(
        clientPackageName: String,
        clientUid: Int,
        rootHints: Bundle?
    ): BrowserRoot? {
        logInfo(this, "onGetRoot")

        // Non-automotive clients get null, which refuses the browse connection.
        if (isAutomotive(this)) {
            connected = true
            AndroidAutoManager.instance.apply {
                addCallback(connectionCallback)
                startConnectionMonitoring()
            }
            // Example: not ready and not playing gives a cold start; not ready but playing gives a
            // warm start, whose firstRun is true only while coldStartPending is still set.
            if (!isStartHandled()) {
                if (!checkStartState()) {
                    onAppStart(StartType.COLD, coldStartPending)
                    coldStartPending = false
                } else {
                    onAppStart(StartType.WARM, coldStartPending)
                }
            }

            return BrowserRoot(ROOT_ID, getRootHints())
        }
        return null
    }

    override fun onLoadChildren(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        logDebug(this, "onLoadChildren($parentId)")
        pendingParentId = parentId
        pendingResult = result
        // When nothing is playing, the request is detached and kept so that initialisation can
        // answer it later through executePendingOperations.
        if (checkStartState()) {
            loadDirectory(parentId, result)
        } else {
            result.detach()
        }
    }

    override fun onUnbind(intent: Intent): Boolean {
        logDebug(this, "unBind")
        AndroidAutoManager.instance.apply {
            removeCallback(connectionCallback)
            stopConnectionMonitoring()
        }
        if (connected) {
            onAndroidAutoDisconnected()
        }
        return super.onUnbind(intent)
    }

    private fun loadDirectory(
        parentId: String,
        result: Result<List<MediaBrowserCompat.MediaItem>>
    ) {
        logDebug(this, "loadDirectory($parentId)")
        // A true first value means the data is not yet available. The result is then detached and
        // parked until sendPendingResult delivers items; otherwise the items are sent at once.
        val (dataExists, mediaItems) = fetchChildren(parentId)
        if (dataExists) {
            pendingParentId = parentId
            pendingResult = result
            logDebug(this, "Waiting on data...")
            try {
                result.detach()
            } catch (e: IllegalStateException) {
                e.printStackTrace()
            }
        } else {
            updateDirectory(mediaItems, result, parentId)
        }
    }

    private fun updateDirectory(
        mediaItems: List<MediaBrowserCompat.MediaItem>,
        result: Result<List<MediaBrowserCompat.MediaItem>>,
        parentId: String
    ) {
        try {
            logDebug(
                this,
                "Updating directory ($result) with:\n[${mediaItems.joinToString(",\n")}]"
            )
            result.sendResult(mediaItems)
            selectDirectory(parentId)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    /**
     * Reset to 1 after each skip, queue jump, play request and initialisation.
     */
    private var pendingSkipState = 1

    protected fun getPendingResult() = pendingResult

    override fun pause() = AndroidAutoManager.instance.pause()

    protected abstract fun fetchChildren(parentId: String): Pair<Boolean, List<MediaBrowserCompat.MediaItem>>

    /**
     * resolveParentId may return null, in which case the manager does not navigate.
     */
    protected open fun selectDirectory(parentId: String) {
        resolveParentId(parentId)?.let { parentId ->
            AndroidAutoManager.instance.navigateToDirectory(parentId)
        }
    }

    protected abstract fun resolveParentId(parentId: String): String?

    protected fun setPendingResult(result: Result<List<MediaBrowserCompat.MediaItem>>?) {
        pendingResult = result
    }

    protected fun executePendingOperations() {
        logDebug(this, "executePendingOperations()")
        // Needs both a parent id and a result; the result is cleared before loading but the parent
        // id is kept.
        pendingParentId?.let { parentId ->
            pendingResult?.let { result ->
                logDebug(this, "executePendingOperations: parentId: $parentId")
                // Cleared first so that loadDirectory can park this same result again if data is
                // still loading.
                setPendingResult(null)
                loadDirectory(parentId, result)
            }
        }
    }

    /**
     * Answers the parked request with items from a subclass, then forgets both parts. With either
     * part missing it does nothing, so a repeat call without a new request is a no-op.
     */
    protected fun sendPendingResult(mediaItems: List<MediaBrowserCompat.MediaItem>) {
        val result: Result<List<MediaBrowserCompat.MediaItem>>? = pendingResult
        val parentId: String? = pendingParentId
        if (result != null && parentId != null) {
            updateDirectory(mediaItems, result, parentId)
            pendingResult = null
            pendingParentId = null
        }
    }

    /**
     * Installs the session callback that routes transport controls to this service and registers
     * the service as the manager's playback listener.
     */
    open fun onAndroidAutoConnected() {
        logInfo(this, "onAndroidAutoConnected")
        AndroidAutoManager.instance.apply {
            setMediaSessionCallback(MediaSessionCallback())
            observeListener(this@AutoMediaService)
        }
    }

    /**
     * Stops playback, refreshes the session and unregisters the listener; onUnbind also calls it
     * while connected is still true.
     */
    open fun onAndroidAutoDisconnected() {
        logInfo(this, "onAndroidAutoDisconnected")
        AndroidAutoManager.instance.apply {
            stop()
            refreshSession()
            observeListener(null)
        }
    }

    /**
     * Cold starts always initialise. Warm starts stop the manager and initialise only when
     * firstRun is true, and otherwise just log.
     */
    open fun onAppStart(startType: StartType, firstRun: Boolean) {
        logDebug(this, "onAppStart($startType,$firstRun)")
        coldStartPending = false

        when (startType) {
            StartType.COLD -> {
                logInfo(this, "Cold start")
                onColdStart()
            }
            StartType.WARM -> {
                logInfo(this, "Warm start")
                if (firstRun) {
                    logInfo(this, "First run")
                    AndroidAutoManager.instance.stop()
                    initialiseApp()
                } else {
                    logInfo(
                        this,
                        "Possibly coming from configuration change i.e daynight change"
                    )
                }
            }
        }
    }

    /**
     * Enum used for referring to types of app start
     */
    enum class StartType {
        WARM,
        COLD
    }

    protected abstract fun playFromMediaId(mediaId: String?, extras: Bundle?)
    protected abstract fun performCustomCommand(command: String?, extras: Bundle?)

    protected abstract fun startPlayback(
        queue: ArrayList<MediaSessionCompat.QueueItem>?,
        mediaId: String?
    )

    /**
     * The image cache receives the items and the current id before the queue is published, so
     * startPlayingQueue and the skip methods read the same queue.
     */
    protected fun setMediaSessionQueue(
        storage: ArrayList<MediaSessionCompat.QueueItem>?,
        newMediaId: String?
    ) {
        AppLogger.debug("Android Auto : setMediaSessionQueue")
        AndroidAutoManager.instance.apply {
            val mediaId = newMediaId
            this.imageCache.setItems(storage)
            this.imageCache.setCurrentMediaId(mediaId)
            this.setQueue(storage)
        }
    }

    protected abstract fun playItem(
        mediaId: String,
        listener: QueueUtils.QueueHolder,
        title: String,
    )

    /**
     * Returns early on an absent or empty queue. Otherwise the parent and child parts from
     * MediaIds are rejoined with | to find the index. playItem gets the parent part first and the
     * child part as the title argument, and if either part is null nothing plays, although the
     * index is still stored.
     */
    protected fun startPlayingQueue(newMediaId: String) {
        AppLogger.debug("Android Auto : startPlayingQueue")
        AndroidAutoManager.instance.apply {
            val queue = this.imageCache.getQueue()
            if (queue == null || queue.isEmpty()) {
                return
            }
            val mediaId = newMediaId
            // A queue with a single item is not published as a session queue.
            this.setQueue(if (queue.size < 2) null else queue)
            val parentId = MediaIds.parentId(mediaId)
            val childId = MediaIds.childId(mediaId)
            val index = QueueUtils.findIndexByMediaId(queue, "$parentId|$childId")
            this.imageSize = index
            if (parentId != null && childId != null) {
                playItem(parentId, imageCache, childId)
            }
        }
    }

    /**
     * Looks up the position of the session queue id, stores it in imageSize and plays that entry.
     */
    protected fun skipToItemInQueue(id: Long) {
        logDebug(this, "skipToItemInQueue $id")
        if (pendingSkipState == PENDING_SKIP_TO_ITEM) {
            pendingSkipState = 1
        }
        AndroidAutoManager.instance.apply {
            val queue = this.imageCache.getQueue() ?: return
            if (queue.isEmpty()) return

            val index = QueueUtils.findIndexById(queue, id)
            this.imageSize = index
            val itemToPlay: MediaSessionCompat.QueueItem = queue[imageSize]

            // Get the current Id
            val mediaId = itemToPlay.description.mediaId ?: return
            // Split the Id into parentId and childId
            val chunked = mediaId.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
            // Example: stations|42 splits into two parts and plays. a|b|c gives three parts and is
            // ignored, and stations| loses its trailing empty part and is ignored too.
            if (chunked.size != 2) return
            playItem(chunked[0], this.imageCache, chunked[1])
        }
    }

    /**
     * Only these two exact action strings seek; subclasses can override to handle others.
     */
    protected open fun handleCustomAction(action: String?, extras: Bundle?) {
        logDebug(this, "customAction $action, $extras")

        if (action == ".action.AIM_REWIND") {
            AndroidAutoManager.instance.seekBackward()
        } else if (action == ".action.AIM_FAST_FORWARD") {
            AndroidAutoManager.instance.seekForward()
        }
    }

    private fun onColdStart() = initialiseApp()

    /**
     * The app has initialised: the parked browse request is answered and the current station
     * preloaded, as for an app that was already running.
     */
    protected fun onAppInitialised() {
        executePendingOperations()
        startPlayback(null, null)
    }

    /**
     * Runs on a cold start and on a first warm start: it answers the parked browse request, then
     * starts playback with no queue and no media id.
     */
    protected open fun initialiseApp() {
        logDebug(this, "appInitialised")
        this.executePendingOperations()
        pendingSkipState = 1
        startPlayback(null, null)
    }

    /**
     * Pairs with speak, which mutes the manager; completion or error unmutes it, and onStart does
     * nothing.
     */
    inner class SpeechCallback : TextToSpeechHelper.SpeechListener {

        override fun onStart(utteranceId: String) {
        }

        override fun onDone(utteranceId: String) {
            AndroidAutoManager.instance.setMute(false)
        }

        override fun onError(utteranceId: String) {
            AndroidAutoManager.instance.setMute(false)
        }
    }

    abstract fun getRootHints(): Bundle?

    private inner class MediaSessionCallback : MediaSessionCompat.Callback() {

        override fun onCustomAction(action: String?, extras: Bundle?) {
            handleCustomAction(action, extras)
        }

        // Both search calls pass their text straight to performCustomCommand as the command.
        override fun onPlayFromSearch(query: String?, extras: Bundle?) {
            performCustomCommand(query, extras)
        }

        override fun onPrepareFromSearch(mediaId: String?, extras: Bundle?) {
            performCustomCommand(mediaId, extras)
        }

        override fun onSkipToNext() {
            skipToNext()
        }

        override fun onStop() {
            AndroidAutoManager.instance.stop()
        }

        override fun onPlay() {
            AndroidAutoManager.instance.play()
        }

        override fun onPause() {
            AndroidAutoManager.instance.pause()
        }

        override fun onSkipToQueueItem(id: Long) {
            skipToItemInQueue(id)
        }

        override fun onSkipToPrevious() {
            skipToPrevious()
        }

        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) {
            logDebug(this, "playFromMediaId mediaId: $mediaId  extras= $extras")
            if (pendingSkipState == PENDING_SKIP_TO_ITEM) {
                pendingSkipState = 1
            }
            playFromMediaId(mediaId, extras)
            // After playback is requested, the browse view moves to the now-playing node, mapped
            // through resolveParentId.
            selectDirectory(NOW_PLAYING)
        }
    }

    /**
     * Speech uses the device default locale.
     */
    protected fun getLocale(): Locale {
        AppLogger.debug("getLocale")
        return Locale.getDefault()
    }

    protected open fun speak(message: String) {
        logDebug(this, "speak $message")
        AndroidAutoManager.instance.setMute(true)
        TextToSpeechHelper.speakAsync(this, message, SpeechCallback(), getLocale())
    }

    /**
     * Advances imageSize and wraps it: with three items, index 2 becomes 3, which resets to 0. If
     * the queue is absent, the index stays advanced and nothing plays.
     */
    protected fun skipToNext() {
        logDebug(this, "skipToNext")
        AndroidAutoManager.instance.apply {
            imageSize++
            val queue = this.imageCache.getQueue() ?: return

            if (imageSize >= queue.size) {
                // At the end of the playlist, so skip to the
                // start of the playlist.
                this.imageSize = 0
            }

            // When QueueUtils rejects the index, playback stops instead.
            if (QueueUtils.isValidIndex(imageSize, queue)) {
                pendingSkipState = 1

                if (queue.isEmpty()) return

                val itemToPlay: MediaSessionCompat.QueueItem = queue[imageSize]
                // Get the current Id
                val mediaId = itemToPlay.description.mediaId ?: return
                // Split the Id into parentId and childId
                val chunked = mediaId.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                if (chunked.size != 2) return
                playItem(chunked[0], this.imageCache, chunked[1])
            } else {
                // skipping failed
                logError(
                    queue,
                    "skipToNext: cannot skip to next. next Index=$imageSize queue length=${queue.size}"
                )
                this.stop()
            }
        }
    }

    /**
     * Steps imageSize back. With no queue nothing else happens, and an index that fails the check
     * stops playback.
     */
    protected fun skipToPrevious() {
        logDebug(this, "skipToPrevious")
        AndroidAutoManager.instance.apply {
            imageSize--
            val queue = this.imageCache.getQueue()
            if (queue != null) {
                if (imageSize < 0) {
                    // Skipping to previous on the first item restarts the first item.
                    this.imageSize = 0
                }
                if (QueueUtils.isValidIndex(imageSize, queue)) {
                    pendingSkipState = 1

                    if (queue.isEmpty()) return

                    val itemToPlay: MediaSessionCompat.QueueItem = queue[imageSize]
                    // Get the current Id
                    val mediaId = itemToPlay.description.mediaId ?: return
                    // Split the Id into parentId and childId
                    val chunked = mediaId.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                    if (chunked.size != 2) return
                    playItem(chunked[0], this.imageCache, chunked[1])
                } else {
                    // skipping failed
                    logError(
                        queue, "skipToPrevious: cannot skip to previous. previous Index=" +
                                "$this.mCurrentIndexOnQueue queue length=${queue.size}"
                    )
                    this.stop()
                }
            }
        }
    }

    companion object {
        /**
         * Root id returned by onGetRoot for automotive clients.
         */
        private const val ROOT_ID = "__ROOT__"
        /**
         * Directory selected after every play-from-media-id request.
         */
        private const val NOW_PLAYING = "__NOW_PLAYING__"
        /**
         * Compared with pendingSkipState before skip and play requests reset it.
         */
        private const val PENDING_SKIP_TO_ITEM = 2
    }

}
