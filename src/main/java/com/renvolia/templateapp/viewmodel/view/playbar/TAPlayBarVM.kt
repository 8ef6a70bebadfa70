/*
 * Feeds now-playing titles and artwork into a shared MediaSessionMetadata view model for the play
 * bar. bindNowPlaying seeds it from AppCore.playerState and then observes later player-state
 * changes. On each change the titles are updated, and the art comes either from the track or from
 * the station logo. player must be set before bindNowPlaying is called.
 */
package com.renvolia.templateapp.viewmodel.view.playbar

import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.mediasession2.MediaSessionMetadata
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.model.text.ColorName
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import station.artwork.StationLockscreenLogoImage

class TAPlayBarVM : SingleListenerViewModel<Any>() {

    lateinit var player: PlaybackController
    lateinit var primaryColor: ColorName

    val viewModel: MediaSessionMetadata by ParentAIMViewModelLazy(this, MediaSessionMetadata::class)

    private val nowPlayingObserver = Observer<NotificationData?> { this.onNowPlayingChanged(it) }

    private fun onNowPlayingChanged(data: NotificationData?) {
        // Null data or null fields become empty strings.
        viewModel.updateTitles(data?.messageTitle?: "", data?.messageText?: "")
        // Track art is used only while TracksFeedRepo has a current now-playing entry. Otherwise
        // the current station's lock-screen logo is used, with a resource fallback derived from
        // the station id. With no current station, the art is left unchanged.
        if (TracksFeedRepo.currentNowPlaying != null)
            viewModel.setArtImage(
                data?.largeImageUrl ?: "",
                data?.contentTitle,
                data?.smallIconRes
            ) else AppCore.currentStation?.let {
            // The second argument keeps its default value
            viewModel.setArtImage(
                it.lockScreenLogoUrl?: "",
                artImageErrorRes = it.stationId?.let { id -> StationLockscreenLogoImage(id).getResourceId() })
        }
    }

    fun bindNowPlaying() {
        AppCore.observePlayerState(nowPlayingObserver)
        AppCore.playerState.let {
            // Missing text fields become empty strings, and a missing icon resource becomes -1.
            viewModel.setup(
                it.messageTitle ?: "",
                it.messageText ?:"",
                it.largeImageUrl ?:"",
                it.contentTitle?:"",
                it.smallIconRes?: -1,
                player
            )
        }
    }

    override fun onStart() {
        super.onStart()
        AppCore.removeObserver(nowPlayingObserver)
    }

    override fun onStop() {
        // The observer is removed here so player-state updates stop reaching this VM once the view
        // stops.
        AppCore.removeObserver(nowPlayingObserver)
        super.onStop()
    }

}
