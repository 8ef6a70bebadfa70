/*
 * Receives the YouTube API's initialisation outcome for an AIMYouTubePlayerView, records it in the
 * view's fields and then notifies the view's playerInitListener.
 */
package com.renvolia.framework.youtube

import app.util.log.logInfo
import app.util.log.logWarn
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer

internal class InitializationListener internal constructor(
    private val view: AIMYouTubePlayerView
) : YouTubePlayer.OnInitializedListener {

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        logInfo(this, "onInitializationSuccess")

        view.initialising = false
        view.initialised = true
        view.youTubePlayer = player
        view.playerProvider = provider

        // applyPlayerConfig, which attaches the helper listeners, runs only when wasRestored is
        // false.
        if (!wasRestored) {
            view.applyPlayerConfig()
        }

        view.playerInitListener?.onBufferingChanged(wasRestored)
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, error: YouTubeInitializationResult?) {
        logWarn(this, "onInitializationFailure : error code ${error?.ordinal}, name ${error?.name}, recoverable ${error?.isUserRecoverableError}")

        // Only initialising is cleared and initialised stays as it was, so a later initialise call
        // can try again.
        view.initialising = false
        view.playerProvider = view.playerProvider

        // A null error arrives as an empty name with a null recoverable flag and a null ordinal.
        view.playerInitListener?.onVideoMetadata(error?.name ?: "", error?.isUserRecoverableError, error?.ordinal)
    }
}
