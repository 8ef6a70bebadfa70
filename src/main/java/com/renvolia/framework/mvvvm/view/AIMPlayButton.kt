/*
 * Image view that picks one of three drawables for a playback state. It reads them from its own
 * XML attributes, and because the fields are public a containing view can replace them before
 * updates.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import app.binding.text.AttrIds
import app.model.player.PlaybackEvent

/**
 * Play button that can be swapped between stop or play state
 */

class AIMPlayButton @JvmOverloads constructor(context: Context, attributes: AttributeSet) :
    AIMImageView(
        context,
        attributes
    ) {

    var pauseDrawable: Drawable? = null
    var stopDrawable: Drawable? = null
    var playDrawable: Drawable? = null

    init {
        context.obtainStyledAttributes(attributes, AttrIds.playButton, 0, 0).run {
            setDrawables(this)
            recycle()
        }
    }

    private fun setDrawables(array: TypedArray) {
        // A missing attribute yields null, and a later setImageDrawable(null) clears the image.
        playDrawable = array.getDrawable(AttrIds.playButtonPlayDrawable)
        stopDrawable = array.getDrawable(AttrIds.playButtonStopDrawable)
        pauseDrawable = array.getDrawable(AttrIds.playButtonPauseDrawable)
    }

    fun updatePlaybackState (playbackState: PlaybackEvent.PlaybackState, isPlaying: Boolean?) {
        // PLAYING or BUFFERING with isPlaying true shows pauseDrawable. The same states with
        // isPlaying false or null show stopDrawable, and every other state shows playDrawable.
        if ((playbackState == PlaybackEvent.PlaybackState.PLAYING || playbackState == PlaybackEvent.PlaybackState.BUFFERING) && isPlaying == true) {
            setImageDrawable(pauseDrawable)
        } else  if (playbackState == PlaybackEvent.PlaybackState.PLAYING || playbackState == PlaybackEvent.PlaybackState.BUFFERING) {
            setImageDrawable(stopDrawable)
        } else {
            setImageDrawable(playDrawable)
        }
    }
}
