package app.media2

import androidx.media.VolumeProviderCompat
import androidx.mediarouter.media.MediaRouter

/**
 * Lets the media session's volume keys drive the volume of the cast route.
 */
class VolumeController(private val route: MediaRouter.RouteInfo) :
    VolumeProviderCompat(VOLUME_CONTROL_ABSOLUTE, route.volumeMax, route.volume) {

    override fun onSetVolumeTo(volume: Int) {
        route.requestSetVolume(volume)
        currentVolume = volume
    }

    override fun onAdjustVolume(direction: Int) {
        route.requestUpdateVolume(direction)
        currentVolume = (route.volume + direction).coerceIn(0, route.volumeMax)
    }
}
