/*
 * Serves an advert's title, parsed as a Uri, as the media URL; mediaUrl stays null until
 * loadAdvert sees a title.
 */
package app.advert

import android.net.Uri
import app.feed.FeedItem
import app.model.player.MediaSource

class AdvertMediaSource : MediaSource {

    var uri: Uri? = null

    override val mediaUrl: String? get() = uri?.toString()

    fun loadAdvert(advert: FeedItem) {
        advert.title?.let { uri = Uri.parse(it) }
    }

    override val mimeType: String get() = "audio/mpeg"
}
