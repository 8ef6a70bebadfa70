/*
 * Handles play, pause and stop callbacks from the YouTube player. It forwards each to the view's
 * playbackEventListener and updates the view's playing, paused and timestamp fields, which decide
 * which analytics event is sent.
 */
package com.renvolia.framework.youtube

import app.util.log.logInfo
import com.google.android.youtube.player.YouTubePlayer

internal class PlaybackStateListener internal constructor(private val view: AIMYouTubePlayerView) :
    YouTubePlayer.PlaybackEventListener {

    override fun onStopped() {
        logInfo(this, "onStopped")

        view.playbackEventListener?.onStopped()


        // A stop with no play or pause before it sends nothing, and the reset makes the next
        // onPlaying a fresh start.
        if (view.playing || view.paused) {
            view.sendStopEvent()
        }

        with(view) {
            listeningStart = 0
            totalListeningStart = 0
            paused = false
            playing = false
        }
    }

    override fun onBuffering(buffering: Boolean) {
        logInfo(this, "onBuffering $buffering")
        view.playbackEventListener?.onBuffering(buffering)
    }

    override fun onPaused() {
        logInfo(this, "onPaused")
        view.playbackEventListener?.onPaused()

        // Repeated pause callbacks send one pause event, because playing is already false on the
        // second.
        if (view.playing) view.sendPauseEvent()

        view.listeningStart = System.currentTimeMillis()
        view.playing = false
        view.paused = true
    }

    override fun onPlaying() {
        logInfo(this, "onPlaying")

        view.listeningStart = System.currentTimeMillis()
        // The total runs from the first start until the stop resets it.
        if (view.totalListeningStart == 0L) view.totalListeningStart = view.listeningStart

        view.playbackEventListener?.onPlaying()

        // Stopped then playing sends start; paused then playing sends resume; onPlaying while
        // already playing sends nothing.
        when {
            view.paused -> view.sendResumeEvent()
            !view.playing -> view.sendStartEvent()
        }

        view.playing = true
        view.paused = false
    }

    override fun onSeekTo(i: Int) {
        logInfo(this, "onSeekTo $i")
        view.playbackEventListener?.onSeekTo(i)
    }
}
