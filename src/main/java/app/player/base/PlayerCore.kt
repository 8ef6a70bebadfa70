/*
 * Extends the model PlaybackController with one call that pushes playback state, source, position,
 * speed and flags into a media session, with speed defaulting to 1.
 */
package app.player.base

import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.Source

interface PlayerCore : PlaybackController {

    fun setMediaSessionPlaybackState(
        playbackState: PlaybackEvent.PlaybackState,
        source: Source,
        positionMs: Long,
        speed: Float = 1f,
        playWhenReady: Boolean = false,
        resetPosition: Boolean = false
    )

}
