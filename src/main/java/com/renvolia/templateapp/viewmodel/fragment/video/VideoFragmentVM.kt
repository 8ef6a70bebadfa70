/*
 * Holds one on-demand stream for a player view. loadStream wraps the URL, title and id in a
 * MediaService and tells the owner the view model is ready. The view's attachView then hands in
 * the PlayerDelegate, which gets that source as a one-item playlist starting at index 0. onEvent
 * keeps a Disposer, and onCleared disposes it and drops the player reference.
 */
package com.renvolia.templateapp.viewmodel.fragment.video

import app.base.SingleListenerViewModel
import app.network.ClientConfigProvider
import player.events.Disposer
import app.media2.MediaService
import app.player4.PlayerConfig
import app.player4.PlayerDelegate
import app.player4.PlayerViewListener

class VideoFragmentVM :
    SingleListenerViewModel<VideoFragmentVM.VideoView2>(),
    PlayerViewListener {

    interface VideoView2 : Owner<VideoFragmentVM>

    var state: PlayerConfig = PlayerConfig(ClientConfigProvider)
        private set
    private var mediaSource: MediaService? = null
    private var player: PlayerDelegate? = null
    private var disposer: Disposer? = null

    /**
     * Starts true, but each loadStream call replaces it, even with null; attachView reads it to
     * choose which player call to make.
     */
    private var playWhenReady: Boolean? = true

    fun loadStream(
        streamUrl: String?,
        title: String?,
        itemId: String?,
        shouldLoad: Boolean?
    ) {
        playWhenReady = shouldLoad
        // Both quality slots carry the same URL and MIME type, so the player has only one stream
        // to pick from.
        val source = MediaService(
            theId = itemId,
            theTitle = title
        ).apply {
            addSource(
                MediaService.OnDemandSource(
                    HqStream = MediaService.OnDemandSource.OnDemandStream(
                        streamUrl,
                        "audio/mpegurl"
                    ),
                    LqStream = MediaService.OnDemandSource.OnDemandStream(
                        streamUrl,
                        "audio/mpegurl"
                    )
                )
            )
        }
        mediaSource = source
        owner?.onViewModelReady(this)
    }

    override fun attachView(player: PlayerDelegate?) {
        this.player = player
        mediaSource?.let {
            if (playWhenReady == true) {
                this.player?.setPlaylist(listOf(it), 0)
            } else {
                this.player?.playPlaylist(listOf(it), 0)
            }
        }
    }

    override fun onEvent(disposer: Disposer) {
        this.disposer = disposer
    }

    override fun onCleared() {
        super.onCleared()
        disposer?.dispose()
        disposer = null
        player = null
    }
}
