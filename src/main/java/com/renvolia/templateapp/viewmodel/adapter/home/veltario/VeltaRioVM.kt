/*
 * Backs one home-screen belt by forwarding each of the belt's listener callbacks to its View2
 * owner, and returns Unit when no owner is attached. bindFeature stores the feature and layout and
 * derives the play and social visibility flags, which the theme binding reads through alias
 * properties. dispatchFeature and onButtonClicked report the bound feature only after bindFeature
 * has run. A disposer handed in through onEvent is held until onStop disposes it.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.binding.VeltaRioListener as ContentBeltListener
import app.model.socialprofile.SocialProfile
import app.model.text.ColorName
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import player.events.Disposer
import metadata.MetadataAction
import metadata.ShareMetadata

class VeltaRioVM : SingleListenerViewModel<VeltaRioVM.View2>(),
    ContentBeltListener {

    interface View2 : Owner<VeltaRioVM> {
        fun onEpisode(item: Episode)

        fun onSocialProfile(socialProfile: SocialProfile)

        fun onChannelFeature(channel: Startup.Station.Feed, feature: Startup.Station.Feature)

        fun onFeature(feature: Startup.Station.Feature)

        fun onLink(link: Startup.Station.Link, feature: Startup.Station.Feature)

        fun onMetadata(metadata: ShareMetadata, actions: List<MetadataAction>)

        fun onSocialItem(socialItem: SocialItem, feature: Startup.Station.Feature)

        fun onStation(station: Startup.Station)

        fun onNewsItem(item: NewsItem)

        fun onTrack(track: TrackType)

        fun onYouTubeItem(youTubeItem: YouTubeItem)
    }

    /**
     * These are not set anywhere in this class. Reading style, strings or buttonColor before the
     * owner assigns them throws UninitializedPropertyAccessException.
     */
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ColorName

    val playEnabled = MutableLiveData<Boolean>()
    val socialEnabled = MutableLiveData<Boolean>()

    private var disposable: Disposer? = null
    var feature: Startup.Station.Feature? = null
        private set
    var layout: Startup.LayoutType? = null
        private set

    /**
     * The elvis to Unit keeps the expression body typed as Unit whether or not an owner is
     * attached.
     */
    override fun onEpisodeSelected(item: Episode) = owner?.onEpisode(item) ?: Unit
    /**
     * Holds one disposer at a time, and a later call replaces the stored reference.
     */
    override fun onEvent(disposer: Disposer) {
        disposable = disposer
    }

    override fun onSocialProfileClick(socialProfile: SocialProfile) =
        owner?.onSocialProfile(socialProfile) ?: Unit

    fun bindFeature(layout: Startup.LayoutType, feature: Startup.Station.Feature) {
        this.feature = feature
        this.layout = layout
        // Play is hidden for CATCHUP and WEB features, and social controls are hidden for
        // SOCIAL_BELT and ADVERT_INTERNAL. For example, a WEB feature gives playEnabled false and
        // socialEnabled true.
        playEnabled.value = feature.type != Startup.FeatureType.CATCHUP && feature.type != Startup.FeatureType.WEB
        socialEnabled.value =
            feature.type != Startup.FeatureType.SOCIAL_BELT && feature.type != Startup.FeatureType.ADVERT_INTERNAL
    }

    fun dispatchFeature() {
        feature?.let { owner?.onFeature(it) }
    }

    /**
     * The theme-three belt binding reads these names: its button takes the primary colour and
     * shows while play is enabled, its container shows while social controls are enabled.
     */
    val buttonColor: ColorName get() = primaryColor
    val buttonVisible: MutableLiveData<Boolean> get() = playEnabled
    val containerVisible: MutableLiveData<Boolean> get() = socialEnabled
    val layoutType: Startup.LayoutType? get() = layout

    fun onButtonClicked() = dispatchFeature()

    override fun onChannelSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature) =
        owner?.onChannelFeature(channel, feature) ?: Unit

    override fun onLinkSelected(link: Startup.Station.Link, feature: Startup.Station.Feature) =
        owner?.onLink(link, feature) ?: Unit

    override fun showOptionsMenu(
        metadata: ShareMetadata,
        actions: List<MetadataAction>
    ) = owner?.onMetadata(metadata, actions) ?: Unit

    /**
     * Clicks that arrive without a feature are dropped, because the owner callback needs a
     * non-null feature.
     */
    override fun onSocialItemClick(socialItem: SocialItem, feature: Startup.Station.Feature?) =
        feature?.let { owner?.onSocialItem(socialItem, it) } ?: Unit

    override fun onStationClick(station: Startup.Station) = owner?.onStation(station) ?: Unit

    /**
     * Disposes the held subscription and clears it, so a second onStop finds null and does
     * nothing.
     */
    override fun onStop() {
        super.onStop()
        disposable?.dispose()
        disposable = null
    }

    override fun onItemClick(item: NewsItem) = owner?.onNewsItem(item) ?: Unit
    override fun onShareTrack(track: TrackType) = owner?.onTrack(track) ?: Unit
    override fun onYouTubeSelected(youTubeItem: YouTubeItem) =
        owner?.onYouTubeItem(youTubeItem) ?: Unit

}
