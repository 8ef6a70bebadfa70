/*
 * Hands out the player, the download manager and the playback controller through getters that are
 * re-evaluated on every access.
 */
package app.di.factories

import app.bootstrap.AppBootstrap
import download.DownloadManagerApi
import app.download2.DownloadManager
import app.media2.Player
import app.model.player.ControllablePlayer
import app.model.player.PlaybackController

object PlayerLocator {

    /**
     * Each access without a cast player provider returns a fresh NullPlayer, so callers never
     * receive null.
     */
    val player: ControllablePlayer<*> get() = AppBootstrap.components?.castPlayerProvider ?: NullPlayer()

    val settings: DownloadManagerApi get() = DownloadManager

    val analytics: PlaybackController get() = Player
}
