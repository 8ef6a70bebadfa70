/*
 * Predicates that group PlaybackState values; UNKNOWN matches none of the four.
 */
package app.model.player

import app.model.player.PlaybackEvent.PlaybackState

fun PlaybackState.isActiveAndEnabled(isPlayWhenReady: Boolean): Boolean {
    return (this === PlaybackState.PLAYING
            || this === PlaybackState.BUFFERING) && isPlayWhenReady
}

fun PlaybackState.isBufferingOrPlaying(): Boolean {
    return this === PlaybackState.PLAYING
            || this === PlaybackState.BUFFERING
}

/**
 * For PLAYING or BUFFERING exactly one of this and isActiveAndEnabled is true; for example
 * BUFFERING with isPlayWhenReady false gives true here and false there.
 */
fun PlaybackState.isActiveAndDisabled(isPlayWhenReady: Boolean): Boolean {
    return (this === PlaybackState.PLAYING
            || this === PlaybackState.BUFFERING) && !isPlayWhenReady
}

fun PlaybackState.isStoppedOrPaused(): Boolean {
    return this === PlaybackState.STOPPED
            || this === PlaybackState.PAUSED
}
