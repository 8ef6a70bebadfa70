/*
 * Builds a resource name from the station, feature and encoded feed ids, e.g. station s1, feature
 * f2 gives contentfeed_s1_f2_ plus the encoded feed id.
 */
package station.artwork

import app.resource.RawResourceProvider
import app.util.FeedIdEncoder

class ContentFeedImage(
    private val stationId: String,
    private val featureId: String,
    private val feedId: String
) : RawResourceProvider() {
    override fun getResourceName() = "contentfeed_${stationId}_${featureId}_${FeedIdEncoder.encode(feedId)}"
}
