/*
 * Keeps every added source in the list under SourceType.IP in the service's sources map and
 * creates that list on the first add. It picks the source to play from that list through
 * getNextAvailableSource.
 */
package app.player

import app.model.player.ExtendedSource
import app.model.player.MediaService
import app.model.player.NotificationData
import app.model.player.PlaybackController
import app.model.player.Source
import app.model.player.SourceType

/**
 * implement this interface to manage the sources of the media service
 */

interface SourceManager : MediaService {
    override fun addSource(source: ExtendedSource) {
        var register = sources[SourceType.IP]
        if (register == null) {
            register = mutableListOf()
            sources[SourceType.IP] = register
        }
        // A source that is already in the list is not added a second time.
        if (!register.contains(source)) {
            register.add(source)
        }
    }

    override fun getNextAvailableSource(sources: List<Source>): Source? =
        super.getNextAvailableSource(sources)

    /**
     * This is null when no IP list exists.
     */
    override val sourceForService: Source? get() =
        this.sources[SourceType.IP]?.let { getNextAvailableSource(it) }

    override fun play(data: NotificationData?) {
        super.play(data)
    }

    override fun play(player: PlaybackController, data: NotificationData?) {
        super.play(player, data)
    }

    override fun removeSource(source: ExtendedSource) {
        // Removal does nothing when no IP list exists or when the list is empty.
        this.sources[SourceType.IP].let { list->
            if (list?.isNotEmpty()==true) {
                list.remove(source)
            }
        }
    }
}
