/*
 * Binding helpers that forward playback state, progress and progress colour to a track preview
 * view. A null state becomes UNKNOWN, and a null colour leaves the current colour unchanged.
 */
@file:JvmName("TrackPreviewBindings")

package app.binding

import com.renvolia.templateapp.view.view.TrackPreviewView
import app.model.player.PlaybackEvent
import framework.utils.extensions.toColor

fun TrackPreviewView.bindPlaybackState(value: PlaybackEvent.PlaybackState?) {
    setPlaybackState(value ?: PlaybackEvent.PlaybackState.UNKNOWN)
}

fun TrackPreviewView.bindProgress(value: Int) {
    setProgress(value)
}

fun TrackPreviewView.bindProgressColor(value: Int?) {
    value ?: return
    setProgressColor(value)
}

fun TrackPreviewView.bindProgressFromString(value: String?) =
    bindProgressColor(value?.toColor())
