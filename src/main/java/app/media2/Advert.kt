package app.media2

import app.model.player.MediaSource

/**
 * A pre-roll advert, played as its own service ahead of the one that was chosen. It shows that
 * service's image, title and description.
 */
class Advert(
    val advert: app.model.player.MediaSource,
    imageUrl: String?,
    title: String?,
    description: String?
) : MediaService(theImageUrl = imageUrl, theTitle = title, theDescription = description) {

    init {
        // The advert plays through an IP source whose two streams are both the advert.
        addSource(MediaSource(advert, advert))
    }
}

object MediaInfoMapper {
    fun toMediaInfo(advert: MediaSource, imageUrl: String?, title: String?, description: String?): MediaService =
        Advert(advert, imageUrl, title, description)
}
