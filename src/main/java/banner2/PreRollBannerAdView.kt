package banner2

import android.content.Context
import app.feed.FeedItem
import app.image.request.ImageRequestProvider
import app.model.player.PlaybackController

/**
 * The banner shown while an AIM audio pre-roll plays. The player plays the pre-roll itself, so the
 * banner only shows the advert's image beside it.
 */
class PreRollBannerAdView(context: Context) : AdBannerView(context) {

    @Suppress("UNUSED_PARAMETER")
    fun setAdvert(advert: FeedItem, advertLoader: ImageRequestProvider?, player: PlaybackController) {
        setAdvert(advert, advertLoader)
    }
}
