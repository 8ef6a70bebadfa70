/*
 * Builds the media-session custom actions for one playback snapshot; the arguments match those of
 * SessionBridge.updatePlaybackState, plus a Context for resources.
 */
package app.model.player

import android.content.Context
import android.support.v4.media.session.PlaybackStateCompat
import app.model.player.PlaybackEvent.PlaybackState

interface CustomActionProvider {
    fun createCustomActions(context: Context, playbackState: PlaybackState,
                            position: Long, speed: Float, isPlaying: Boolean,
                            isPlayWhenReady: Boolean, source: Source?): List<PlaybackStateCompat.CustomAction>
}
