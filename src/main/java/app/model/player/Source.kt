/*
 * Playable source of a service; its seekable and available flags can change after creation.
 */
package app.model.player

interface Source {
    val id: String
    val type: SourceType
    val isLocal: Boolean
    var isSeekable: Boolean
    var isAvailable: Boolean
    fun play(service: MediaService, player: PlaybackController, data: NotificationData? = null)
}
