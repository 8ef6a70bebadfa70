/*
 * Drives a podcast hero slide by copying the player's current service into LiveData fields for the
 * view, and passes menu taps on to the Navigator. bind stores the slide and paints the current
 * state at once. It then registers two listeners on player: service changes re-run
 * updateFromService, and playback events feed progressLiveData. lastService carries over between
 * calls, so the title and images are posted only when the OD item differs from the previous
 * service. player must be assigned before bind, and onStop removes both listeners.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.hero.podcasts1

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.model.text.ColorName
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.view.view.SocialItemAction
import app.model.player.MediaService
import app.model.player.PlaybackController
import app.model.player.PlaybackEvent
import app.model.player.PlaybackListener
import app.model.player.PlayerEventListener
import app.model.player.Source
import app.model.player.SourceType
import app.base.ListenerViewModel

class Podcasts1VM : SingleListenerViewModel<Podcasts1VM.Navigator>() {

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style

    /**
     * Provides the fallback image shown when no OD item is playing, and stays null until bind.
     */
    private var heroSlide: Startup.Station.Feature.HeroSlide? = null

    val titleLiveData = MutableLiveData<String?>()
    val imageUrlLiveData = MutableLiveData<String?>()
    val thumbnailUrlLiveData = MutableLiveData<String?>()
    val playingLiveData = MutableLiveData<Boolean>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val progressLiveData = MutableLiveData<Int>()

    lateinit var primaryColor: ColorName
    lateinit var player: PlaybackController

    private var lastService: MediaService? = null

    /**
     * Only PROGRESS events from an IP_OD source reach the view. Events from any other source type
     * are dropped, and a missing data payload posts 0.
     */
    private val playerListener = object : PlayerEventListener {
        override fun playerEventReceived(evt: PlaybackEvent) {
            if (evt.currentSourceType == SourceType.IP_OD) {
                when (evt.event) {
                    PlaybackEvent.PlaybackEventType.PROGRESS -> progressLiveData.postValue(
                        evt.data?.getInt(
                            "progress",
                            0
                        ) ?: 0
                    )
                    else -> {
                    }
                }
            }
        }
    }

    private val serviceListener = object : PlaybackListener {
        override fun onSourceChanged(source: Source?) {}
        override fun onServiceChanged(service: MediaService?) {
            updateFromService()
        }
    }

    /**
     * Reads the service from player instead of taking it as an argument, so the same code serves
     * the first paint in bind and the later change callbacks. Values are posted rather than set,
     * so observers receive them later on the main thread.
     */
    private fun updateFromService() {
        val service = player.getCurrentService()

        if (service is ODItem) {

            playingLiveData.postValue(true)
            loadingLiveData.postValue(true)

            // Metadata is only refreshed when the service actually changed
            if (service != lastService) {
                titleLiveData.postValue(service.title)
                imageUrlLiveData.postValue(service.imageUrl)
                thumbnailUrlLiveData.postValue(service.feed.thumbnailImageUrl)
            }

        } else {
            playingLiveData.postValue(false)
            loadingLiveData.postValue(false)
            titleLiveData.postValue("")
            imageUrlLiveData.postValue(heroSlide?.url)
            thumbnailUrlLiveData.postValue(null)
        }

        // This runs on both branches, so returning to an earlier OD item counts as a change. For
        // example, item A, then service B, then A again reposts A's title and images.
        lastService = service
    }

    fun bind(heroSlide: Startup.Station.Feature.HeroSlide) {

        this.heroSlide = heroSlide

        updateFromService()

        player.addPlaybackListener(serviceListener)
        player.addCallback(playerListener)
    }

    fun onMoreInfoClicked() {
        owner?.onAction(SocialItemAction.MORE_INFO)
    }

    fun onMoreClicked() {
        owner?.onAction(SocialItemAction.MORE)
    }

    /**
     * Matches the registration order in bind, so the controller stops posting into this view model
     * once the view stops.
     */
    override fun onStop() {
        super.onStop()

        player.removePlaybackListener(serviceListener)
        player.removeCallback(playerListener)
    }

    interface Navigator : SingleListenerViewModel.Owner<Podcasts1VM> {
        fun onAction(action: SocialItemAction)
    }

}
