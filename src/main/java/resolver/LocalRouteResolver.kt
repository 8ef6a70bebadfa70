package resolver

import android.content.Context
import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.player.DefaultServiceListener
import com.renvolia.templateapp.core.AppCore

/**
 * Decides from the device's own connection whether a stream's HQ source plays: on Wi-Fi or
 * Ethernet, as the default rule has it, and on a mobile network too when the settings ask for the
 * HQ stream there.
 */
class LocalRouteResolver : DefaultServiceListener() {

    override fun isAvailable(
        context: Context,
        service: MediaService,
        source: ExtendedSource,
        player: PlaybackController
    ): Boolean = super.isAvailable(context, service, source, player) || AppCore.usesHqStreamOnMobile()
}
