package app.home.belt

import com.renvolia.templateapp.core.startup.Startup

/**
 * Combines the inner adapters' click listeners so that one object handles every event
 * VeltaRioAdapter forwards.
 */
interface VeltaRioListener : HomeVeltaRioAdapter.VeltaRioListener,
    CatchupAdapter.EpisodeClickListener,
    VeltaRioNewsAdapter.ItemClickListener,
    VeltaRioStationAdapter.OnStationClickListener,
    SelbeRelAdapter.YouTubeItemClickListener,
    WebItemAdapter.LinkClickListener,
    SocialProfilesAdapter.ProfileClickListener,
    SocialBeltAdapter.SocialItemClickListener,
    VeltaRioODChannelAdapter.ChannelClickListener {

    fun onFeatureClicked(feature: Startup.Station.Feature)

}
