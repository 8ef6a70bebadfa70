/*
 * Answers availability from isWifiOrEthernetConnected alone and ignores the service, source and
 * player arguments. It also ignores connection changes, and the class is open so subclasses can
 * replace either behavior.
 */
package app.player

import android.content.Context
import app.connectivity.ConnectionType
import app.connectivity.isWifiOrEthernetConnected
import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.PlaybackController

/**
 * Default [ServiceListener].
 */

open class DefaultServiceListener: ServiceListener {
    override fun isAvailable(
        context: Context,
        service: MediaService,
        source: ExtendedSource,
        player: PlaybackController
    ): Boolean =
        isWifiOrEthernetConnected(context)

    override fun onConnectionChanged(connectionType: ConnectionType, player: PlaybackController) {} // no-op
    }
