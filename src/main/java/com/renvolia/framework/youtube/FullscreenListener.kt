/*
 * Forwards the YouTube player's full-screen changes to the view's fullScreenListener after logging
 * them, if that listener is set.
 */
package com.renvolia.framework.youtube

import app.util.log.logInfo
import com.google.android.youtube.player.YouTubePlayer

internal class FullscreenListener internal constructor(private val view: AIMYouTubePlayerView) :
    YouTubePlayer.OnFullscreenListener {

    override fun onFullscreen(b: Boolean) {
        logInfo(this, "onFullscreen $b")
        view.fullScreenListener?.onFullScreenChanged(b)
    }
}
