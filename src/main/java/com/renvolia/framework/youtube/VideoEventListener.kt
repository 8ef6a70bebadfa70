/*
 * Relays the YouTube player's loading, ad, video start, video end and error callbacks to the
 * view's playerStateListener after logging them, and sends an analytics event for errors.
 */
package com.renvolia.framework.youtube

import app.util.log.logInfo
import com.google.android.youtube.player.YouTubePlayer

internal class VideoEventListener internal constructor(private val view: AIMYouTubePlayerView) :
    YouTubePlayer.PlayerStateChangeListener {

    override fun onLoading() {
        logInfo(this, "onLoading")
        view.playerStateListener?.onLoading()
    }

    override fun onAdStarted() {
        logInfo(this, "onAdStarted")
        view.playerStateListener?.onAdStarted()
    }

    override fun onLoaded(videoId: String?) {
        logInfo(this, "onLoaded $videoId")
        // A null video id reaches the listener as an empty string.
        view.playerStateListener?.onLoaded(videoId ?: "")
    }

    override fun onVideoStarted() {
        logInfo(this, "onVideoStarted")
        view.playerStateListener?.onVideoStarted()
    }

    override fun onVideoEnded() {
        logInfo(this, "onVideoEnded")
        view.playerStateListener?.onVideoEnded()
    }

    override fun onError(error: YouTubePlayer.ErrorReason?) {
        logInfo(this, "onError : code ${error?.ordinal}, name ${error?.name}")
        // A null error gives a null ordinal and an empty name, and the error analytics event is
        // sent even when no listener is set.
        view.playerStateListener?.onError(error?.ordinal, error?.name ?: "")
        view.sendErrorEvent(error)
    }
}
