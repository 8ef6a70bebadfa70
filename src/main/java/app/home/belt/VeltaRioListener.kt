/*
 * Gathers nine adapter click-listener interfaces into one type, so a single implementer can serve
 * as each of those listeners. The home veltario adapter is imported under the alias
 * HomeVeltaRioAdapter because this package has its own VeltaRioAdapter.
 */
package app.home.belt

import app.adapter.socialprofiles.SocialProfilesAdapter
import app.catchup.CatchupAdapter
import app.home.veltario.VeltaRioAdapter as HomeVeltaRioAdapter
import app.home.webitem.WebItemAdapter
import app.social.SocialBeltAdapter
import app.ui.veltario.VeltaRioODChannelAdapter
import app.veltario3.VeltaRioStationAdapter
import app.youtube.SelbeRelAdapter
import com.renvolia.templateapp.core.startup.Startup
import news.veltario.VeltaRioNewsAdapter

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

    /**
     * VeltaRioAdapter calls this from onFeature; it is the only callback declared here rather than
     * inherited.
     */
    fun onFeatureClicked(feature: Startup.Station.Feature)

}
