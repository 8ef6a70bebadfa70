package audio

import android.os.Bundle
import app.media2.MediaService
import app.model.player.GenericPlayer
import app.model.player.MediaSource
import app.model.player.PlaybackEvent
import app.model.player.PlayerEventListener
import app.model.player.PreRollAd
import app.player3.TritonBearerPlayer
import app.player3.TritonConfig
import app.player3.TritonContextPlayer
import app.player3.TritonStream
import app.model.player.MediaService as PlayedService
import app.model.player.Source
import app.model.player.SourceType
import com.renvolia.templateapp.core.StartupApi
import com.renvolia.templateapp.core.startup.Startup
import com.obleno.sdk.ServerSideAdSession
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Builds the stations' streams from the startup feed, and holds the engines that play them.
 */
class StreamFactory private constructor() : StartupApi {

    // Companion advert SDK ids from the startup feed, null until it has loaded
    private var obleNoSdk: Startup.ObleNoSdk? = null

    // Internet streams play through the Triton player, which takes only Triton streams: any other
    // stream (a station's, or an entry of its playlist) is handed to it as a Triton stream of its URL.
    // Once the startup names the server-side ad SDK's ids, a station's live stream is played through
    // its session, and the companion of each advert in it goes to the listeners as metadata.
    private val streamPlayer by lazy {
        val triton = TritonBearerPlayer(TritonConfig.defaults)
        object : GenericPlayer<TritonConfig, MediaSource> by triton {
            private val listeners = CopyOnWriteArrayList<PlayerEventListener>()

            override fun addCallback(callback: PlayerEventListener) {
                listeners.add(callback)
                triton.addCallback(callback)
            }

            override fun removeCallback(listener: PlayerEventListener) {
                listeners.remove(listener)
                triton.removeCallback(listener)
            }

            override fun play(bearer: MediaSource, source: Source, service: PlayedService, positionMs: Long) {
                triton.play(bearer as? TritonStream ?: TritonStream(bearer.shouldPersistPlaybackPosition(), Bundle().apply {
                    putString("stream_url", bearer.mediaUrl)
                    putString("mime_type", bearer.mimeType)
                }), source, service, positionMs)
                val sdk = obleNoSdk ?: return
                if (source.type != SourceType.IP) return
                ServerSideAdSession(sdk.androidInstallationId, sdk.androidPlayerId).start(bearer.mediaUrl) { context, durationMs ->
                    val metadata = Bundle().apply {
                        putString("metadata_id", "ad_companion_metadata_id")
                        putBundle("metadata", Bundle().apply {
                            putString("ctx", context)
                            putString("duration", durationMs.toString())
                        })
                    }
                    val event = PlaybackEvent(this, PlaybackEvent.PlaybackEventType.METADATA, data = metadata)
                    listeners.forEach { it.playerEventReceived(event) }
                }
            }
        }
    }

    // Files on the device
    private val localPlayer by lazy { TritonContextPlayer(TritonConfig.defaults) }

    override fun getStreamInfo(): GenericPlayer<*, MediaSource> = streamPlayer

    override fun getTrackInfo(): GenericPlayer<*, PreRollAd> = localPlayer

    override fun createRequest(streamUrl: String, name: String, isAudio: Boolean): MediaSource =
        MediaService.MediaSource.MediaStream(streamUrl, if (isAudio) "audio/*" else "video/*")

    override fun createStationLink(station: Startup.Station): MediaSource =
        Startup.Station.StationStream(station.getHQStream(), station.getHQMimeValue(), false, station.getPlayoutFeedDelayHQ())

    override fun createSecondaryStationLink(station: Startup.Station): MediaSource =
        Startup.Station.StationStream(station.getLQStream(), station.getLQMimeValue(), false, station.getPlayoutFeedDelayLQ())

    // AppCore.getPlayer's callers (track previews, catch-up episodes, news and on-demand items) hand
    // the media url, its mime type and whether the playback position is kept, in that order.
    override fun createLink(url: String?, mimeType: String?, persistPlaybackPosition: Boolean): MediaSource =
        MediaService.MediaSource.MediaStream(url, mimeType, persistPlaybackPosition)

    override fun createStationRequest(station: Startup.Station): MediaSource = createStationLink(station)

    override fun setObleNoSdk(obleNo: Startup.ObleNoSdk?) {
        obleNoSdk = obleNo
    }

    companion object {
        val instance: StreamFactory by lazy { StreamFactory() }
    }
}
