/*
 * Joins the station id, the feature id and the feed id into a resource name; only the feed id
 * passes through FeedIdEncoder before it is inserted.
 */
package station.artwork

import app.resource.RawResourceProvider
import app.util.FeedIdEncoder

class StationFeedDefaultImage(
    private val stationId: String,
    private val featureId: String,
    private val feedId: String
) : RawResourceProvider() {
    override fun getResourceName(): String =
        "station_${stationId}_feature_${featureId}_feed_${FeedIdEncoder.encode(feedId)}_default_image"
}
