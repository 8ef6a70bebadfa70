/*
 * Frame view that shows a play button, progress panel and overlay for a track preview. Playback
 * state, progress and progress color are stored in fields as well as applied to the child views,
 * because the setters may run before the children are looked up. onFinishInflate finds the
 * children and replays the stored values. Until then the child references are null, and the safe
 * calls turn the view updates into no-ops.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.binding.bindPlaybackState
import com.renvolia.framework.mvvvm.view.AIMHorizontalProgressPanel
import com.renvolia.framework.mvvvm.view.AIMPlayAndProgressButton
import app.model.player.PlaybackEvent.PlaybackState
import app.bootstrap.LayoutIds
import app.bootstrap.ViewIds

class TrackPreviewView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    init {
        init(context)
    }

    private var playButton: AIMPlayAndProgressButton? = null
    private var progressPanel: AIMHorizontalProgressPanel? = null
    private var overlayView: View? = null
    private var playbackState: PlaybackState? = null
    private var progressValue: Int? = null
    private var progressColor: Int? = null

    private fun init(context: Context) =
        inflateLayout(context)

    private fun inflateLayout(context: Context) {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(LayoutIds.trackPreview, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        playButton = findViewById(ViewIds.playButton)
        progressPanel = findViewById(ViewIds.progressPanel)
        overlayView = findViewById(ViewIds.overlay)
        bindPlaybackState(playbackState)
        // Progress falls back to 0 when none was stored; the color is only applied if one was set.
        setProgress(progressValue ?: 0)
        progressColor?.let { setProgressColor(it) }
    }

    /**
     * UNKNOWN and STOPPED hide the progress panel and overlay with INVISIBLE, so they keep their
     * layout space; the three active states show them and reapply the stored progress. Any other
     * value changes no visibility, but it still reaches the play button.
     */
    fun setPlaybackState(state: PlaybackState) {
        playbackState = state

        when (state) {
            PlaybackState.UNKNOWN, PlaybackState.STOPPED -> {
                progressPanel?.visibility = View.INVISIBLE
                overlayView?.visibility = View.INVISIBLE
                playButton?.visibility = View.VISIBLE
            }

            PlaybackState.BUFFERING, PlaybackState.PLAYING, PlaybackState.PAUSED -> {
                progressPanel?.visibility = View.VISIBLE
                setProgress(progressValue ?: 0)
                overlayView?.visibility = View.VISIBLE
                playButton?.visibility = View.VISIBLE
            }

            else -> {
                // no-op
            }
        }

        playButton?.updatePlaybackState(state, true)
    }

    fun setProgress(p: Int) {
        progressValue = p
        progressPanel?.progress = p
    }

    fun setProgressColor(c: Int) {
        progressColor = c
        progressPanel?.setBackgroundColor(c)
    }
}
