/*
 * Binding setters for an AIMPlayAndProgressButton: the progress color as an int or hex, tints for
 * its pause, play and stop drawables, and the playback state. A null color returns before touching
 * the button.
 */
package app.binding.adapter

import androidx.annotation.ColorInt
import app.model.player.PlaybackEvent
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton
import drawable.tint
import framework.utils.extensions.toColor

fun AIMPlayAndProgressButton.setProgressTint(@ColorInt color: Int?) {
    color ?: return
    setProgressColor(color)
}

fun AIMPlayAndProgressButton.setProgressTintHex(colorHex: String?) {
    colorHex ?: return
    setProgressTint(colorHex.toColor())
}

fun AIMPlayAndProgressButton.setPauseTint(@ColorInt color: Int?) {
    color ?: return
    // A button without a pause drawable is left as is.
    pauseDrawable?.tint(color)
}

fun AIMPlayAndProgressButton.setPlayTint(@ColorInt color: Int?) {
    color ?: return
    playDrawable?.tint(color)
}

fun AIMPlayAndProgressButton.setStopTint(@ColorInt color: Int?) {
    color ?: return
    stopDrawable?.tint(color)
}

/**
 * Update the button to the given playback state
 */
fun AIMPlayAndProgressButton.setState(state: PlaybackEvent.PlaybackState?, isPlaying: Boolean?) {
    // A null state becomes UNKNOWN, while isPlaying is passed through even when null.
    updatePlaybackState(state ?: PlaybackEvent.PlaybackState.UNKNOWN, isPlaying)
}
