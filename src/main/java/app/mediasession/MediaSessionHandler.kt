package app.mediasession

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.VolumeProviderCompat
import app.image.request.ImageRequestProvider
import app.model.player.CustomActionProvider
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent.PlaybackState
import app.model.player.RewindFastForwardActionProvider
import app.model.player.SessionBridge
import app.model.player.Source
import app.model.player.emptyState
import app.player.R
import app.util.log.logDebug
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.lang.ref.WeakReference

/**
 * Single process-wide session; every controller and caller shares this one instance.
 */
object MediaSessionHandler : SessionBridge() {

    private var playerListener: PlaybackController? = null
    private var mediaSession: MediaSessionCompat? = null
    private val helper = MediaSessionHelper()
    /**
     * Held weakly and only set at the end of initialize, so until then appContext is null and no
     * provider actions are added.
     */
    private var contextRef: WeakReference<Context?> = WeakReference(null)
    private val appContext: Context?
        get() = contextRef.get()

    val mediaController: MediaControllerCompat?
        get() = mediaSession?.controller

    val playbackState: PlaybackStateCompat
        get() = mediaController?.playbackState ?: emptyState

    private var actionProvider: CustomActionProvider = RewindFastForwardActionProvider()

    override fun onSkipToPrevious() {
        super.onSkipToPrevious()
        playerListener?.skipBackward()
    }

    override fun getCustomActionProvider(): CustomActionProvider = actionProvider

    /**
     * Gets the media session token for external control or connection.
     * Returns null if the session has not been initialized.
     */
    override fun getSessionToken(): MediaSessionCompat.Token? = mediaSession?.sessionToken

    /**
     * Assigns a callback to handle media controller commands such as play, pause, stop, etc.
     * Only valid if media session is initialized.
     *
     * @param mediaSessionCallback MediaSessionCompat.Callback to receive session events
     */
    override fun setSessionCallback(mediaSessionCallback: MediaSessionCompat.Callback) {
        mediaSession?.setCallback(mediaSessionCallback)
    }

    /**
     * Assigns a custom action provider to define additional actions on source and session.
     *
     * @param customActionProvider Provider of the custom actions added to the playback state
     */
    override fun setCustomActionProvider(customActionProvider: CustomActionProvider) {
        actionProvider = customActionProvider
    }


    /**
     * Builds and applies the updated playback state to the media session based on current playback info.
     * Includes base actions, state code, playback speed, and any custom actions defined in the provider.
     *
     * @param playbackState Current playback state.
     * @param currentPosition Current playback position in milliseconds.
     * @param speed Current playback speed.
     * @param hasNext True if there's a next media item.
     * @param hasPrevious True if there's a previous media item.
     * @param renderType Current source, if any.
     */
    override fun updatePlaybackState(
        playbackState: PlaybackState,
        currentPosition: Long,
        speed: Float,
        hasNext: Boolean,
        hasPrevious: Boolean,
        renderType: Source?
    ) {
        // Stop is only offered for non-local sources; see computeActions.
        val actions = helper.computeActions(
            playbackState,
            renderType?.isLocal ?: false,
            hasNext,
            hasPrevious
        )


        val stateCode = helper.getPlaybackStateCode(playbackState)

        // The update time lets controllers extrapolate position. With position 10000 ms and speed
        // 1.5, a controller reading it 2 s later estimates 13000 ms.
        val stateBuilder = PlaybackStateCompat.Builder()
            .setState(stateCode, currentPosition, speed, SystemClock.elapsedRealtime())
            .setActions(actions)

        // Add provider actions
        appContext?.let { context ->
            val customActions = actionProvider.createCustomActions(
                context,
                playbackState,
                currentPosition,
                speed,
                hasNext,
                hasPrevious,
                renderType
            )
            customActions.forEach { action ->
                stateBuilder.addCustomAction(action)
            }
        }

        // Goes through applyPlaybackState, so a mapped STOPPED state will not replace an existing
        // error.
        applyPlaybackState(stateBuilder.build())
    }

    override fun setQueue(queue: MutableList<MediaSessionCompat.QueueItem>?) {
        mediaSession?.setQueue(queue)
    }

    /**
     * Writes to the session directly because applyPlaybackState would refuse to replace an error
     * with a stopped state.
     */
    fun clearErrorState() {
        if (playbackState.state == PlaybackStateCompat.STATE_ERROR) {
            mediaSession?.setPlaybackState(emptyState)
        }
    }

    fun initialize(context: Context) {
        // Runs once; later calls keep the first session and the first context.
        if (mediaSession == null) {

            // Create a new MediaSessionCompat instance named after the app.
            mediaSession = MediaSessionCompat(context, "${context.getString(R.string.app_name)} Media Session")
            val bundle = Bundle()
            // These extras ask car media hosts to keep space for next, previous and queue buttons
            // even when those actions are not currently enabled.
            bundle.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_NEXT", true)
            bundle.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_SKIP_TO_PREVIOUS", true)
            bundle.putBoolean("com.google.android.gms.car.media.ALWAYS_RESERVE_SPACE_FOR.ACTION_QUEUE", true)

            mediaSession?.setExtras(bundle)

            // Get the sessionToken from the mediaSession instance, used to initialize MediaControllerCompat
            mediaSession?.sessionToken?.let {
                try {
                    MediaControllerCompat(context, it)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                }
            }

            // Set the callback to handle incoming transport controls (play, pause, etc.)
            mediaSession?.setCallback(this)

            // Create a playback state object with an initial state, then apply it to mediaSession
            val playbackState = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 1.0f, SystemClock.elapsedRealtime())
                .setActions(helper.getBaseActions())
                .build()
            // The initial state only offers the search-based base actions until
            // updatePlaybackState runs.
            applyPlaybackState(playbackState)
            contextRef = WeakReference(context)
        }
    }

    fun setListener(listener: PlaybackController?) {
        playerListener = listener
        // Nothing happens before initialize, because the session is still null.
        if (mediaSession?.isActive == false) {
            mediaSession?.isActive = true
        }
    }

    fun setFatalError(errorCode: Int, errorMessage: String?, position: Long, speed: Float) {
        logDebug(this, "setFatalError :- errorCode : $errorCode errorMessage : $errorMessage")

        // Set the playback state to STATE_ERROR with the provided error message and position
        val playbackState = PlaybackStateCompat.Builder()
            .setErrorMessage(errorCode, errorMessage)
            .setState(
                PlaybackStateCompat.STATE_ERROR,
                position,
                speed,
                SystemClock.elapsedRealtime()
            )
            .build()
        applyPlaybackState(playbackState)
    }

    fun clearListener(listener: PlaybackController?) {
        // If listener is the current one then clear it
        if (playerListener == listener) {
            playerListener = null
            mediaSession?.isActive = false
        }
    }


    fun updateMetadata(
        context: Context,
        imageRequestProvider: ImageRequestProvider?,
        detail: NotificationData
    ) {
        // Launch a coroutine on the IO dispatcher for background work
        CoroutineScope(Dispatchers.IO).launch {
            // Resolve the artwork URI from the provided URL on the background thread
            val imageUri: Uri? = detail.largeImageUrl?.let { url ->
                val imageRequest = imageRequestProvider
                    ?.createRequest()
                    ?.withUrl(detail.contentTitle.orEmpty())
                    ?.withHeight(detail.smallIconRes ?: -1)
                    ?.toUri(context, url)

                imageRequest
            }
            val metaData = helper.buildMetadata(
                detail,
                imageUri
            )
            setMetadata(metaData)
        }
    }


    /**
     * Set the current MediaMetadataCompat to the media session.
     * Useful for updating UI or metadata visible externally or to controllers.
     *
     * @param metaData MediaMetadataCompat containing metadata information to display.
     */
    fun setMetadata(metaData: MediaMetadataCompat) {
        mediaSession?.setMetadata(metaData)
    }

    /**
     * Set an error code and message on the playback state while keeping the current state.
     *
     * @param code Error code identifying the error.
     */
    fun setErrorState(code: Int, errorMessage: String?, position: Long, speed: Float) {
        // Keeps the current state code and only attaches the error, unlike setFatalError, which
        // switches to STATE_ERROR.
        val errorState = PlaybackStateCompat.Builder()
            .setErrorMessage(code, errorMessage)
            .setState(playbackState.state, position, speed, SystemClock.elapsedRealtime())
            .build()

        applyPlaybackState(errorState)
    }


    /**
     * Sets the playback state to the given [PlaybackStateCompat] instance.
     * A stopped state does not replace an error state.
     * @param state The new playback state to set.
     */
    fun applyPlaybackState(state: PlaybackStateCompat) {
        logDebug(this@MediaSessionHandler, "setPlaybackState : $state")
        // A stopped update after a fatal error is dropped so the error stays visible to
        // controllers; only clearErrorState removes it.
        if (state.state == PlaybackStateCompat.STATE_STOPPED && playbackState.state == PlaybackStateCompat.STATE_ERROR) {
            return
        }
        mediaSession?.setPlaybackState(state)
    }

    /**
     * Routes the media session playback to the local music stream.
     */
    fun setRemotePlayback() {
        mediaSession?.setPlaybackToLocal(AudioManager.STREAM_MUSIC)
    }

    /**
     * Configure a custom volume provider to manage volume requests and updates.
     * This switches the session to remote playback handled by the given provider.
     *
     * @param volumeProvider VolumeProviderCompat instance that defines volume behavior.
     */
    fun setVolumeProvider(volumeProvider: VolumeProviderCompat) {
        // Once a provider is set, volume keys and remote volume requests go to it instead of the
        // local stream.
        mediaSession?.setPlaybackToRemote(volumeProvider)
    }

    /**
     * Handles custom actions triggered externally.
     *
     * @param action The custom action string identifier.
     * @param extras Optional extras bundle related to the action.
     */
    override fun onCustomAction(action: String, extras: Bundle?) {
        super.onCustomAction(action, extras)
        // Only these two exact identifiers are routed; any other action gets the base handling
        // alone.
        if (action == ".action.AIM_REWIND") {
            onRewind()
        } else if (action == ".action.AIM_FAST_FORWARD") {
            onFastForward()
        }
    }

    /**
     * Called when the fast-forward command is received.
     */
    override fun onFastForward() {
        super.onFastForward()
        playerListener?.seekForward()
    }

    /**
     * Called when the pause command is received.
     */
    override fun onPause() {
        super.onPause()
        logDebug(this@MediaSessionHandler, "onPause")
        playerListener?.pause()
    }

    /**
     * Called when the play command is received.
     */
    override fun onPlay() {
        super.onPlay()
        logDebug(this@MediaSessionHandler, "onPlay")
        playerListener?.play()
    }

    /**
     * Called when the rewind command is received.
     */
    override fun onRewind() {
        super.onRewind()
        playerListener?.seekBackward()
    }

    override fun onSkipToNext() {
        super.onSkipToNext()
        playerListener?.skipForward()
    }

    /**
     * Called when the stop command is received.
     */
    override fun onStop() {
        super.onStop()
        playerListener?.stop()
    }

}
