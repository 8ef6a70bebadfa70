package com.renvolia.templateapp.viewmodel.view

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import app.binding.HeroOptions
import app.binding.OptionClickListener
import app.model.text.ColorName
import app.model.text.ColorValue
import app.favourites.FavouriteTrack
import app.favourites.FavouritesManager
import app.hero.HomeHeroRepo
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.tracks.TrackType
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.view.view.SocialItemAction

/**
 * ViewModel for the Home Hero Options Binding
 *
 */
class HomeHeroOptionsVM : SingleListenerViewModel<HomeHeroOptionsVM.Listener>(), OptionClickListener {

    companion object

    /**
     * Navigation Listener to provide callbacks
     *
     */
    interface Listener : SingleListenerViewModel.Owner<HomeHeroOptionsVM> {
        fun onOptionSelected(item: SocialItemAction)
    }

    // region Fields

    lateinit var style: Styles.Style
    lateinit var heroStyle: ColorName
    lateinit var heroIconColor: ColorValue

    val menuItems: MutableLiveData<HeroOptions> = MutableLiveData()

    val liked: MutableLiveData<Boolean> = MutableLiveData()
    private var hasFavourites: Boolean = false
    private val favouritesObserver = Observer<List<FavouriteTrack>> { list ->
        nowPlayingType?.let { liked.postValue(FavouritesManager.isFavourite(it)) }
    }
    var nowPlayingType: TrackType? = null
        private set

    // endregion Fields

    // region SingleListenerViewModel

    override fun onStart() {
        super.onStart()
        FavouritesManager.removeObserver(favouritesObserver)
    }

    // endregion SingleListenerViewModel

    // region Functionality

    /**
     * Sets up favourites observation if the current station supports it.
     */
    fun bindHeroSlide(slide: Startup.Station.Feature.HeroSlide) {
        hasFavourites = AppCore.getCurrentFeaturesByType(Startup.FeatureType.FAVOURITES).isNotEmpty()
        if (hasFavourites) FavouritesManager.observe(favouritesObserver)
    }

    /**
     * Builds the menu options based on the current hero state and ContactInfo.
     */
    fun updateMenu(heroState: HomeHeroRepo.HeroState) {
        val hasStationEmail = !AppCore.stationEmail.isNullOrEmpty()
        val hasTelephone = !AppCore.telephone.isNullOrEmpty()
        val hasSMS = !AppCore.smsNumber.isNullOrEmpty()
        val hasRecordMessage = !AppCore.recordAudioUrls.isNullOrEmpty()
        val onAir = HomeHeroRepo.isStateOneOrTwo(heroState)
        val showMoreInfo = HomeHeroRepo.isStateOneThreeOrFive(heroState)
        val infoState = HomeHeroRepo.isStateFiveOrSix(heroState)
        // LIKE needs both the favourites feature seen in bindHeroSlide and an on-air state.
        val showLike = hasFavourites && onAir
        val hasWhatsApp = !AppCore.whatsApp.isNullOrEmpty()

        val currentNowPlaying: NowPlaying? = TracksFeedRepo.currentNowPlaying
        // liked is refreshed from the current track before the menu is published; with no track,
        // liked keeps its last value.
        currentNowPlaying?.let { liked.postValue(FavouritesManager.isFavourite(it)) }
        nowPlayingType = currentNowPlaying

        val primaryItems = mutableListOf<SocialItemAction>()
        val overflowItems = mutableListOf<SocialItemAction>()

        // SHARE is unconditional, so the primary list always has at least one entry.
        primaryItems.add(SocialItemAction.SHARE)
        if (showLike) primaryItems.add(SocialItemAction.LIKE)
        if (hasRecordMessage) primaryItems.add(SocialItemAction.RECORD_MESSAGE)
        if (hasTelephone) primaryItems.add(SocialItemAction.CALL_US)
        if (hasStationEmail) primaryItems.add(SocialItemAction.EMAIL_US)
        if (hasSMS) primaryItems.add(SocialItemAction.TEXT_US)
        if (hasWhatsApp) primaryItems.add(SocialItemAction.WHATS_APP)

        // With more than three entries, MORE is appended and then everything from index 3 on is
        // copied to overflow, MORE included; primaryItems keeps every entry. Example: SHARE, LIKE,
        // CALL_US, EMAIL_US gives overflow EMAIL_US, MORE.
        if (primaryItems.size > 3) {
            primaryItems.add(SocialItemAction.MORE)
            overflowItems.addAll(primaryItems.subList(3, primaryItems.size))
        }
        // Added after the overflow split, so MORE_INFO is never copied into overflowItems and
        // always ends the primary list.
        if (showMoreInfo || infoState) primaryItems.add(SocialItemAction.MORE_INFO)

        menuItems.postValue(HeroOptions(primaryItems, overflowItems))
    }

    // endregion Functionality

    // region OptionClickListener

    override fun onOptionSelected(type: SocialItemAction) {
        // LIKE is handled here and never reaches the owner; it does nothing when there is no
        // current activity or no track.
        if (type == SocialItemAction.LIKE) {
            AppLifecycleManager.activity?.let { act ->
                nowPlayingType?.let { trackType ->
                    FavouritesManager.toggleFavourite(act, trackType) { success ->
                        if (!success) {
                            // A failed toggle flips liked back; a null value stays null.
                            liked.postValue(liked.value?.not())
                        }
                    }
                }
            }
        } else {
            owner?.onOptionSelected(type)
        }
    }

    // endregion OptionClickListener

}
