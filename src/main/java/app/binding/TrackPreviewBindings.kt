package app.binding

import com.renvolia.templateapp.view.view.TrackPreviewView
import app.model.player.PlaybackEvent
import utils.toColor

fun TrackPreviewView.bindPlaybackState(value: PlaybackEvent.PlaybackState?) {
    // A missing state shows as UNKNOWN instead of keeping the old one.
    this.playbackState = value ?: PlaybackEvent.PlaybackState.UNKNOWN
}

fun TrackPreviewView.bindProgress(value: Int) {
    this.progress = value
}

fun TrackPreviewView.bindProgressColor(value: Int?) {
    // Null keeps the current colour.
    value ?: return
    this.progressColor = value
}

/**
 * A null string keeps the current colour.
 */
fun TrackPreviewView.bindProgressFromString(value: String?) =
    bindProgressColor(value?.toColor())
