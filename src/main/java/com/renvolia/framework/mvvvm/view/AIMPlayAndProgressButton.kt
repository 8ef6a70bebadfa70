/*
 * Shows either a play button or an indeterminate spinner for a playback state. The choice depends
 * on the state and a progress-on-buffering XML flag. Construction reads the flag and three
 * drawables, then inflates the child layout into this frame. onFinishInflate later finds both
 * children and gives the button those drawables. updatePlaybackState lets the button pick its icon
 * first, then sets which child is visible.
 */
package com.renvolia.framework.mvvvm.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.annotation.ColorInt
import app.binding.text.AttrIds
import app.binding.text.LayoutIds
import app.binding.text.ViewIds
import app.model.player.PlaybackEvent
import drawable.applyTintFilter

/**
 * Frame layout which swaps out a play button and progress bar according to the buffering state.
 */

class AIMPlayAndProgressButton @JvmOverloads constructor(context: Context, attributes: AttributeSet) : FrameLayout(context, attributes) {

    private var playButton: AIMPlayButton? = null
    private var progressBar: ProgressBar? = null
    private var progressOnBuffering: Boolean? = false

    /**
     * The setter stores the value for onFinishInflate and also forwards it when the button already
     * exists.
     */
    var pauseDrawable: Drawable? = null
        set(value) {
            field = value
            playButton?.pauseDrawable = value
        }

    var stopDrawable: Drawable? = null
        set(value) {
            field = value
            playButton?.stopDrawable = value
        }

    var playDrawable: Drawable? = null
        set(value) {
            field = value
            playButton?.playDrawable = value
        }

    init {
        context.obtainStyledAttributes(attributes, AttrIds.playAndProgressButton, 0, 0).run {
            readAttributes(this, context)
            recycle()
        }
    }

    private fun readAttributes(array: TypedArray, context: Context) {
        progressOnBuffering = array.getBoolean(AttrIds.playAndProgressButtonProgressOnBuffering, false)
        // This runs before inflation, while playButton is still null, so the drawables only reach
        // the fields here.
        setDrawables(array)
        inflateLayout(context)
    }

    private fun inflateLayout(context: Context?) {
        (context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(LayoutIds.playAndProgressButton, this)
    }

    private fun setDrawables(array: TypedArray) {
        playDrawable = array.getDrawable(AttrIds.playAndProgressButtonPlayDrawable)
        stopDrawable = array.getDrawable(AttrIds.playAndProgressButtonStopDrawable)
        pauseDrawable = array.getDrawable(AttrIds.playAndProgressButtonPauseDrawable)
    }

    fun updatePlaybackState(playbackState: PlaybackEvent.PlaybackState, isPlaying: Boolean?) {
        playButton?.updatePlaybackState(playbackState, isPlaying)
        // BUFFERING with the flag on hides the button and shows the spinner. BUFFERING with it off
        // shows the spinner and leaves the button's visibility unchanged. Any other state shows
        // the button and hides the spinner.
        if (playbackState == PlaybackEvent.PlaybackState.BUFFERING && progressOnBuffering == true) {
            playButton?.visibility = View.GONE
            progressBar?.visibility = View.VISIBLE
        } else if (playbackState == PlaybackEvent.PlaybackState.BUFFERING) {
            progressBar?.visibility = View.VISIBLE
        } else {
            playButton?.visibility = View.VISIBLE
            progressBar?.visibility = View.GONE
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This only runs when this view is itself inflated from XML, so a view built in code keeps
        // both children null.
        playButton = findViewById(ViewIds.playButton)
        progressBar = findViewById(ViewIds.progressBar)
        // These values replace whatever the button read from its own attributes, null included.
        playButton?.playDrawable = playDrawable
        playButton?.stopDrawable = stopDrawable
        playButton?.pauseDrawable = pauseDrawable
    }

    fun setProgressColor(@ColorInt colour: Int) {
        progressBar?.let {
            applyTintFilter(colour, it.indeterminateDrawable)
        }
    }
}
