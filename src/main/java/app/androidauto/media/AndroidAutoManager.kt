/*
 * Acts as a process-wide singleton that forwards player and media-session calls to whatever
 * SessionConfig is current, and shows or finishes the Android Auto lock screen activity. Playback
 * methods delegate to config.player and session methods to config.session, falling back to no-ops
 * or fixed default values when those are null, as they are in the default config. initialize must
 * run before any method that reads context. setConfig swaps the config and moves this object's
 * listener registration to the new lock screen controller. Car-connection changes reach registered
 * PlaybackListener callbacks through the ConnectionMonitor, which runs between
 * startConnectionMonitoring and stopConnectionMonitoring.
 */
package app.androidauto.media

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import app.automotive.hasAutomotiveFeature
import app.automotive.isAutomotive
import app.events.AnalyticsEvent
import app.lifecycle.LifecycleCallbacks
import app.log.AppLogger
import app.model.player.CustomActionProvider
import app.model.player.MediaService
import app.model.player.NoOpProgressProvider
import app.model.player.NotificationData
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.Bearer as PlaybackBearer
import app.model.player.PlaybackListener as PlaybackStateListener
import app.model.player.PlayerEventListener
import app.model.player.ProgressProvider
import app.model.player.Source
import app.player.base.PlaybackController
import app.player.base.PlaybackListener
import app.player.base.PlayerDelegate
import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import java.lang.ref.WeakReference

/**
 * The context is held only through a WeakReference, so this singleton does not keep it alive; each
 * method that needs it returns early or skips its work once the reference is cleared.
 */
@SuppressLint("StaticFieldLeak")
object AndroidAutoManager : PlayerDelegate<SessionConfig>(), LifecycleCallbacks {

    /**
     * Always returns this same object.
     */
    val instance get() = this

    val imageCache = ImageCache()

    private val connectionMonitor = ConnectionMonitor()

    // --------------------------------------------------
    // Listener

    override fun addCallback(callback: PlaybackListener) {
        // PlaybackListener callbacks go to the connection monitor and get onStart or onStop when
        // the car connection changes; the PlayerEventListener overload of addCallback goes to the
        // player instead.
        connectionMonitor.addCallback(callback)
    }

    override fun removeCallback(callback: PlaybackListener) {
        connectionMonitor.removeCallback(callback)
    }

    // --------------------------------------------------
    // Properties

    private var config: SessionConfig = SessionConfig.getDefault()

    override fun observeListener(listener: PlaybackController?) {
        WeakReference(listener)
    }

    /**
     * Reading this before initialize throws UninitializedPropertyAccessException, and
     * buildImageUri, showLockScreenIfNeeded, onActivityResumed and startConnectionMonitoring all
     * read it.
     */
    lateinit var context: WeakReference<Context>

    // --------------------------------------------------
    // Initialization

    fun initialize(context: Context) {
        AppLogger.debug("init")
        // Once this context is collected, showLockScreenIfNeeded does nothing and buildImageUri
        // returns null.
        this.context = WeakReference(context)
    }

    // --------------------------------------------------
    // Playback Controls

    var metadataCache: HashMap<String, MediaMetadataCompat>? = null

    var imageSize: Int = 0

    // --------------------------------------------------
    // Media Session

    override fun setQueue(queue: MutableList<MediaSessionCompat.QueueItem>?) {
        // Like every session forwarder here, this is a no-op while config.session is null.
        config.session?.setQueue(queue)
    }

    override fun refreshSession() {
        config.session?.let { it.setSessionCallback(it) }
    }

    override fun setMediaSessionCallback(mediaSessionCallback: MediaSessionCompat.Callback) {
        config.session?.setSessionCallback(mediaSessionCallback)
    }

    override fun setCustomActionProvider(customActionProvider: CustomActionProvider) {
        config.session?.setCustomActionProvider(customActionProvider)
    }

    // --------------------------------------------------
    // Build helpers

    fun buildImageUri(
        imageUrl: String,
        width: Int = 144,
        cornerRadius: Int = 144,
        placeholderResId: Int? = null
    ): Uri? {
        // Returns null when the context has been collected or no image loader is configured, and
        // any null step in the safe-call chain also yields null; with the defaults, width and
        // corner radius are both 144.
        val context = this.context.get() ?: return null
        val loader = config.imageLoader ?: return null
        return loader
            .createRequest()
            ?.withCornerRadius(cornerRadius)
            ?.withWidth(width)
            ?.toUri(context, imageUrl)
    }

    override fun setConfig(config: SessionConfig) {
        // The old controller is detached before this.config is replaced; doing it after would
        // target the new controller and leave this object registered with the old one.
        this.config.lockScreenController?.removeFragmentListener(this)
        this.config = config
        this.config.lockScreenController?.addListener(this)
    }

    /**
     * Shows the lock screen if the lock screen controller is attached
     * and the device has no automotive feature.
     */
    override fun showLockScreenIfNeeded() {
        val lifecycle = config.lockScreenController
        // Comparing with true treats a missing controller the same as a detached one.
        if (lifecycle?.isAttached == true) {
            context.get()?.let {
                // A device that reports the automotive feature never gets the lock screen from
                // this path.
                if (!it.hasAutomotiveFeature()) {
                    showLockScreen()
                }
            }
        }
    }

    /**
     * Dismisses the lock screen if the lock screen controller is attached.
     */
    override fun hideLockScreenIfConnected() {
        val lifecycle = config.lockScreenController
        if (lifecycle?.isAttached == true) {
            dismissLockScreen()
        }
    }

    override fun startConnectionMonitoring() {
        // Hands over the weak reference rather than the context; the monitor does not start if the
        // context is already gone.
        connectionMonitor.startMonitoringConnection(context)
    }

    override fun stopConnectionMonitoring() {
        connectionMonitor.stopMonitoring()
    }

    /**
     * Displays the lock screen activity.
     *
     * If the configuration is not enabled, the function does nothing. If a valid activity
     * is retrieved from the lifecycle controller and it's not already a
     * [AndroidAutoLockScreenActivity], a new instance of the activity is started.
     */
    private fun showLockScreen() {
        // With enabled false, neither showing nor dismissing touches any activity.
        if (!config.enabled) {
            return
        }
        // Nothing happens when there is no controller or it has no current activity; if that
        // activity is already the lock screen, no second copy is started on top of it.
        config.lockScreenController?.activity?.apply {
            if (this is AndroidAutoLockScreenActivity) {
                // Do nothing, the lock screen is already running
            } else {
                val intent = Intent(this, AndroidAutoLockScreenActivity::class.java)
                startActivity(intent)
            }
        }
    }

    /**
     * Dismisses the lock screen activity.
     *
     * If the configuration is not enabled, the function does nothing. Otherwise the
     * lifecycle controller's current activity is finished if it is the lock screen.
     */
    private fun dismissLockScreen() {
        if (!config.enabled) {
            return
        }
        config.lockScreenController?.activity?.apply {
            // Any other current activity is left running, so only the lock screen itself is ever
            // finished here.
            if (this is AndroidAutoLockScreenActivity) {
                // Only dismiss if this IS the lock screen activity
                finish()
            }
        }
    }


    override fun navigateToDirectory(pageName: String) {
        // No event is tracked when there is no navigator or it returns no event; otherwise the
        // page name fills the directory-name placeholder before tracking.
        val event = config.navigator?.newEvent(AnalyticsEvent.DefaultEventType.CAR_DIRECTORY_NAVIGATION)
        if (event != null) {
            event.placeHolders[AnalyticsEvent.DefaultPlaceHolder.CAR_DIRECTORY_NAME] = pageName
            config.navigator?.track(event)
        }
    }

    // --------------------------------------------------
    // Lifecycle

    override fun onActivityResumed(activity: Activity) {
        // Shows the lock screen only when the context reports isAutomotive but not
        // hasAutomotiveFeature, and returns so it is not dismissed right after; in every other
        // case, including a collected context, control falls through to dismissLockScreen.
        // Example: isAutomotive true and hasAutomotiveFeature false shows it; isAutomotive false
        // dismisses it.
        context.get()?.also { context ->
            if (context.isAutomotive()) {
                if (!context.hasAutomotiveFeature()) {
                    showLockScreen()
                    return
                }
            }
        }
        dismissLockScreen()
    }

    // --------------------------------------------------
    // PlayerDelegate

    override fun getPlaybackState(): PlaybackState = config.player?.getPlaybackState() ?: PlaybackState.STOPPED

    override fun getCurrentService(): MediaService? = config.player?.getCurrentService()

    /**
     * Always 0; this never asks config.player.
     */
    override fun getBufferedDurationMs(): Long = 0L

    /**
     * Without a player, time queries return -1, progress queries 0, the state STOPPED and the
     * progress provider a NoOpProgressProvider, so -1 can be told apart from a real position of 0.
     */
    override fun getDurationMs(): Long = config.player?.getDurationMs() ?: -1L

    override fun getSavedPositionFor(service: MediaService): Long = config.player?.getSavedPositionFor(service) ?: -1L

    override fun getPositionMs(): Long = config.player?.getPositionMs() ?: -1L

    override fun getStartTimeMs(): Long = config.player?.getStartTimeMs() ?: -1L

    override fun getCurrentSource(): Source? = config.player?.getCurrentSource()

    override fun getCurrentBearer(): PlaybackBearer? = config.player?.getCurrentBearer()

    override fun getProgress(): Int = config.player?.getProgress() ?: 0

    override fun getBufferProgress(): Int = config.player?.getBufferProgress() ?: 0

    override fun getProgressProvider(): ProgressProvider = config.player?.getProgressProvider() ?: NoOpProgressProvider()

    override fun addCallback(listener: PlayerEventListener) {
        config.player?.addCallback(listener)
    }

    override fun removeCallback(listener: PlayerEventListener) {
        config.player?.removeCallback(listener)
    }

    override fun setMediaSessionPlaybackState(
        playbackState: PlaybackState,
        currentSource: Source,
        positionMs: Long,
        playBackSpeed: Float,
        showNotification: Boolean,
        shouldDisplayError: Boolean
    ) {
        // currentSource moves from the second argument received to the last one passed.
        config.session?.updatePlaybackState(
            playbackState,
            positionMs,
            playBackSpeed,
            showNotification,
            shouldDisplayError,
            currentSource
        )
    }

    override fun setSource(service: MediaService, source: Source) {
        // Every player forwarder from here on is a no-op while config.player is null.
        config.player?.setSource(service, source)
    }

    override fun setPlaylist(services: List<MediaService>, startIndex: Int) {
        config.player?.setPlaylist(services, startIndex)
    }

    override fun playSource(service: MediaService, source: Source) {
        config.player?.playSource(service, source)
    }

    override fun playPlaylist(services: List<MediaService>, startWithPosition: Int) {
        config.player?.playPlaylist(services, startWithPosition)
    }

    override fun updateNotification(detail: NotificationData) {
        config.player?.updateNotification(detail)
    }

    override fun seekBackward() {
        config.player?.seekBackward()
    }

    override fun setMute(mute: Boolean) {
        config.player?.setMute(mute)
    }

    override fun addPlaybackListener(listener: PlaybackStateListener) {
        config.player?.addPlaybackListener(listener)
    }

    override fun removePlaybackListener(listener: PlaybackStateListener) {
        config.player?.removePlaybackListener(listener)
    }

    override fun seekTo(positionMs: Long) {
        config.player?.seekTo(positionMs)
    }

    override fun seekForward() {
        config.player?.seekForward()
    }

    override fun play() {
        config.player?.play()
    }

    override fun stop() {
        config.player?.stop()
    }

    override fun release() {
        config.player?.release()
    }

    override fun skipForward() {
        config.player?.skipForward()
    }

    override fun pause() {
        config.player?.pause()
    }

    override fun skipBackward() {
        config.player?.skipBackward()
    }

    // --------------------------------------------------
    // SessionBridge

    override fun getCustomActionProvider(): CustomActionProvider? = config.session?.getCustomActionProvider()

    /**
     * Null when no session bridge is configured, as in the default config.
     */
    fun getSessionToken(): MediaSessionCompat.Token? = config.session?.getSessionToken()
}
