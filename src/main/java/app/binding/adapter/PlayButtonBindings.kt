/*
 * Sets an AIMPlayButton's play icon and playback state; a null icon is assigned as is, while a
 * null state becomes UNKNOWN.
 */
package app.binding.adapter

import android.graphics.drawable.Drawable
import app.model.player.PlaybackEvent
import com.renvolia.framework.mvvvm.view.AIMPlayButton

fun AIMPlayButton.setPlayIcon(playIcon: Drawable?) {
    playDrawable = playIcon
}


/**
 * Update the button to the given playback state
 */
fun AIMPlayButton.setState(state: PlaybackEvent.PlaybackState?, isPlaying: Boolean?) {
    updatePlaybackState(state ?: PlaybackEvent.PlaybackState.UNKNOWN, isPlaying)
}
