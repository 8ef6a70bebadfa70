package app.player

import android.content.Context
import app.connectivity.ConnectionType
import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.PlaybackController

/**
 * An implementation of this interface decides whether a [MediaService] is available
 * and is told when the connection type changes.
 */

interface ServiceListener {
    /**
     * Receives the new connection type together with the player it applies to.
     */
    fun onConnectionChanged(connectionType: ConnectionType, player: PlaybackController)

    /**
     * Decides whether the given service can play the source on this player.
     */
    fun isAvailable(
        context: Context,
        service: MediaService,
        source: ExtendedSource,
        player: PlaybackController
    ): Boolean
}
