/*
 * Declares one callback type that gathers the belt adapters' click listeners plus
 * MediaEventListener, so a single object can be handed to each belt FeatureContentController
 * builds.
 */
package app.binding

import app.catchup.CatchupAdapter
import app.adapter.socialprofiles.SocialProfilesAdapter
import app.veltario3.VeltaRioStationAdapter
import app.home.veltario.VeltaRioAdapter
import app.home.webitem.WebItemAdapter
import app.social.SocialBeltAdapter
import app.ui.veltario.VeltaRioODChannelAdapter
import app.youtube.SelbeRelAdapter
import veltario.VeltaRioScheduleAdapter
import news.veltario.VeltaRioNewsAdapter
import player.events.MediaEventListener

/**
 * Adds no members of its own, so implementers must supply every method of all the inherited
 * interfaces.
 */
interface VeltaRioListener :
    VeltaRioAdapter.VeltaRioListener,
    CatchupAdapter.EpisodeClickListener,
    VeltaRioScheduleAdapter.OnEpisodeClickListener,
    VeltaRioNewsAdapter.ItemClickListener,
    VeltaRioStationAdapter.OnStationClickListener,
    SelbeRelAdapter.YouTubeItemClickListener,
    WebItemAdapter.LinkClickListener,
    SocialProfilesAdapter.ProfileClickListener,
    SocialBeltAdapter.SocialItemClickListener,
    VeltaRioODChannelAdapter.ChannelClickListener,
    MediaEventListener
