/*
 * Derives the resource name from the feature id: feature news gives feature_news_icon.
 */
package station.artwork

import app.resource.RawResourceProvider

class FeatureIconImage(
        private val featureId: String
) : RawResourceProvider() {
    override fun getResourceName() =
            "feature_${featureId}_icon"
}
