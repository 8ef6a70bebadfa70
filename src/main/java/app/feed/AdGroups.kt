package app.feed

import com.renvolia.framework.adverts.aim.AimAdProvider

/**
 * The AIM advert feed: for each placement, the adverts that may fill it.
 */
class AdGroups {
    var responses: List<Response>? = null

    class Response {
        var advert: AimAdProvider.AdPlacement? = null
        var items: List<FeedItem>? = null
    }
}
