/*
 * A playable item that carries display metadata, its sources grouped by SourceType, and the
 * PlaybackController it plays through; playback is handed to sourceForService, which receives both
 * the service and the player.
 */
package app.model.player

import org.json.JSONObject

interface MediaService {
    fun getPlayer(): PlaybackController
    val id: String?
    val sourceForService: Source?
    val title: String?
    val description: String?
    val imageUrl: String?
    val imageErrorUrl: String?
    fun getAdditionalMetaData(): JSONObject
    val duration: Long?
    val imageErrorRes: Int?
    val sources: HashMap<SourceType, MutableList<Source>>

    // The notification data is not forwarded.
    fun play(data: NotificationData? = null) {
        play(getPlayer())
    }

    // The notification data is not forwarded.
    fun play(player: PlaybackController, data: NotificationData? = null) {
        // When sourceForService is null nothing is played and no error is raised.
        sourceForService?.play(this, player)
    }

    fun addSource(source: ExtendedSource)

    fun removeSource(source: ExtendedSource)

    fun getNextAvailableSource(sources: List<Source>): Source? {
        for (source in sources) {
            if (!source.isAvailable) return source
        }
        return null
    }

}

/**
 * The name the serialization adapters give a service.
 */
typealias ServiceType = MediaService
