/*
 * View that inflates a layout holding an ExoPlayer PlayerView and forwards playback calls to a
 * PlayerManager. load or resume stores the media source, source and service and prepares playback.
 * bindLifecycle links the view to a LifecycleHost, whose activity and fragment callbacks tear down
 * and rebuild the player at the saved position. The manager's timeline callbacks set or clear the
 * PlayerView's player.
 */
package app.player.view

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import app.lifecycle.LifecycleCallbacks
import app.lifecycle.LifecycleHost
import app.lifecycle.LifecycleState
import app.model.player.MediaService
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds
import app.player2.PlayerManager
import app.player5.PlayerView2
import app.util.log.logDebug
import app.util.log.logInfo
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.util.Util

class PlayerContainer(context: Context) : PlayerView2(context),
    LifecycleCallbacks, PlayerManager.TimelineListener {

	/**
	 * Created before init runs, because initView registers this view as its timeline listener.
	 */
	val playerHelper = PlayerManager()

	private var bearer: MediaSource? = null
	private var mediaSource: Source? = null
	private var exoPlayerHolder: MediaService? = null
	private var lifecycleManager: LifecycleHost? = null
	private var playerView: PlayerView? = null
	private var activity: Activity? = null
	private var fragment: Fragment? = null

	/**
	 * Initializers run in declaration order, so playerView's null initializer has already run and
	 * cannot overwrite what initView assigns.
	 */
	init {
        initView()
    }

	/**
	 * Position saved at teardown for the next rebuild; it stays -1 until a pause or stop has been
	 * handled.
	 */
	private var positionMs = -1L

	/**
	 * Acts on the host's current state, not on the callback's, and does nothing without a bound
	 * host or state.
	 */
	private fun releaseIfPaused() {
		lifecycleManager?.state?.let {
			handleLifecycleState(it)
		}
	}

	// Below API 24 the player is released on pause and rebuilt on resume, otherwise on stop and start.
	private fun handleLifecycleState(state: LifecycleState) {
		logDebug("handleActivityLifecycleState $state")
		// Local copies let the null check below smart-cast. Example: on API 23, ON_PAUSE saves the
		// position, pauses and detaches listeners, and the next ON_RESUME creates a player and
		// rejoins only if load or resume stored all three values; other states are ignored.
		val mediaBearer = bearer
		val resource = mediaSource
		val exoPlayer = exoPlayerHolder

		if (Util.SDK_INT < 24) {
			if (state == LifecycleState.ON_PAUSE) {
				logInfo("cleanUpPlayer()")
				positionMs = getPositionMs()
				pause()
				stopPlayer()
			} else if (state == LifecycleState.ON_RESUME) {
				logInfo("initPlayer()")
				playerHelper.createPlayer()
				if (mediaBearer != null && resource != null && exoPlayer != null) {
					playerHelper.prepareJoinBearer(mediaBearer, resource, exoPlayer, positionMs)
				}
			}
		} else {
			if (state == LifecycleState.ON_STOP) {
				logInfo("cleanUpPlayer()")
				positionMs = getPositionMs()
				pause()
				stopPlayer()
			} else if (state == LifecycleState.ON_START) {
				logInfo("initPlayer()")
				playerHelper.createPlayer()
				if (mediaBearer != null && resource != null && exoPlayer != null) {
					playerHelper.prepareJoinBearer(mediaBearer, resource, exoPlayer, positionMs)
				}
			}
		}
	}

	private fun stopPlayer() {
        playerHelper.detachPlayerListeners()
    }

	private fun initView() {
		// Inflating with this view as parent makes the layout's views its children, so
		// findViewById can find the PlayerView.
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		inflater.inflate(LayoutIds.layoutId, this)
		playerView = findViewById(ViewIds.playerView)
		playerHelper.addTimelineListener(this)
	}

    override fun onFragmentViewCreated(fragment: Fragment) {
        if (fragment == this.fragment) {
            pause()
        }
    }

	/**
	 * Timeline callback from the manager that shows the given player in the PlayerView.
	 */
	override fun onPlayerAttached(exoPlayer: ExoPlayer) {
		playerView?.player = exoPlayer
	}

	override fun onPlayerReleased() {
		playerView?.player = null
	}

	/**
	 * Each activity callback ignores other activities; before bindLifecycle the stored activity is
	 * null and never matches.
	 */
	override fun onActivityPaused(activity: Activity) {
		if (activity == this.activity) {
			releaseIfPaused()
		}
	}

	override fun onActivityResumed(activity: Activity) {
		if (activity == this.activity) {
			releaseIfPaused()
		}
	}

    override fun onActivityStarted(activity: Activity) {
        if (activity == this.activity) {
            releaseIfPaused()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (activity == this.activity) {
            releaseIfPaused()
        }
    }

	// region == Lifecycle
	override fun load(bearer: MediaSource, source: Source, service: MediaService, startPositionMs: Long) {
		// Stores the values that lifecycle rebuilds reuse; differs from resume only in the extra
		// true passed to prepareJoinBearer.
		this.bearer = bearer
		this.mediaSource = source
		this.exoPlayerHolder = service
		this.playerHelper.prepareJoinBearer(bearer, source, service, startPositionMs, true)
	}

	override fun resume(bearer: MediaSource, source: Source, service: MediaService, startPositionMs: Long) {
		this.bearer = bearer
		this.mediaSource = source
		this.exoPlayerHolder = service
		this.playerHelper.prepareJoinBearer(bearer, source, service, startPositionMs)
	}

	override fun pause() {
		playerHelper.pause()
	}

	override fun reset() {
	    playerHelper.play()
    }

	override fun release() {
		// Clearing activity and fragment first makes any late callback fail its identity check.
		activity = null
		fragment = null
		lifecycleManager?.removeFragmentListener(this)
		lifecycleManager?.removeListener(this)

		playerHelper.releaseAll()
	}

	fun bindLifecycle(lifecycleManager: LifecycleHost) {
		// Lifecycle callbacks act only after this call, since they compare against the activity
		// and fragment captured here.
		lifecycleManager.addListener(this)
		lifecycleManager.addFragmentListener(this)
		this.lifecycleManager = lifecycleManager
		activity = lifecycleManager.activity
		fragment = lifecycleManager.fragment
	}

    override fun seekTo(positionMs: Long) {
        playerHelper.seekTo(positionMs)
    }
	// endregion

	// region == PlayerEngine
	override fun addListener(listener: PlayerEventListener) {
		playerHelper.addListener(listener)
	}

	override fun removeListener(listener: PlayerEventListener) {
		playerHelper.removeListener(listener)
	}

	override fun getAudioSessionId(): Int? {
		return playerHelper.audioSessionId
	}

	override fun getBufferProgress(): Int {
        return playerHelper.bufferProgress
	}

	override fun getBufferedDurationMs(): Long {
        return playerHelper.getBufferedPosition()
    }

	override fun getBearer(): MediaSource? {
		// Returns null when the manager's bearer is absent or is not a MediaSource.
		return playerHelper.getBearer() as? MediaSource
	}

    override fun getDurationMs(): Long {
        return playerHelper.getDuration()
    }

    override fun getPositionMs(): Long {
        return playerHelper.getCurrentPosition()
    }

    override fun getPlaybackSpeed(): Float {
        return playerHelper.getPlaybackSpeed()
    }

    override fun getStartTimeMs(): Long {
        return playerHelper.getWindowStartTime()
    }

    override fun getPlaybackState(): PlaybackEvent.PlaybackState {
        return playerHelper.getPlaybackStateEnum()
	}
    // endregion

	override fun setMute(isMuted: Boolean) {
		playerHelper.setMute(isMuted)
	}

	override fun setPlaybackSpeed(playbackSpeed: Float) {
		playerHelper.setPlaybackSpeed(playbackSpeed)
	}

	override fun stop() {
		playerHelper.stop()
	}


}
