package adverts

import android.content.Context

/**
 * Holds the app's advert providers and builds an advert view through the provider an [AdConfig]
 * names, when that provider is registered.
 */
object AdvertManager {

    private var sources = AdvertSourceList(emptyList())

    fun setAdSources(sources: AdvertSourceList) {
        this.sources = sources
    }

    fun createAd(context: Context, config: AdConfig): AdView? =
        if (sources.providers.contains(config.provider)) config.provider.createAd(context, config) else null
}
