/*
 * Media session callback that also manages the session: its token, queue, callback, custom action
 * provider and playback state updates.
 */
package app.model.player

import android.support.v4.media.session.MediaSessionCompat
import app.model.player.PlaybackEvent.PlaybackState

abstract class SessionBridge : MediaSessionCompat.Callback() {

    abstract fun setSessionCallback(callback: MediaSessionCompat.Callback)
    abstract fun getSessionToken(): MediaSessionCompat.Token?
    abstract fun updatePlaybackState(playbackState: PlaybackState, position: Long,
                                     speed: Float, isPlaying: Boolean,
                                     isPlayWhenReady: Boolean, source: Source?)

    abstract fun setQueue(queue: MutableList<MediaSessionCompat.QueueItem>?)
    /**
     * The provider exposed here has the CustomActionProvider signature, whose arguments are those
     * of updatePlaybackState plus a Context.
     */
    abstract fun getCustomActionProvider(): CustomActionProvider
    abstract fun setCustomActionProvider(customActionProvider: CustomActionProvider)
}
