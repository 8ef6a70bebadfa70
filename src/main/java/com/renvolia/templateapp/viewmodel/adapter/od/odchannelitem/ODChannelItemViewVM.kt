/*
 * Holds the display state for one on-demand channel row. bind copies the channel's text and
 * thumbnail, counts its items through ODFeedRepo, and sets a lock flag from the feature and the
 * current login session. After bind, a forever observer on LoginCoordinator's login LiveData keeps
 * lockState in step with login changes, and onStart detaches that observer. The view reads the
 * getters and lockState, and the owner is told through onItemBound.
 */
package com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import station.artwork.StationFeedDefaultImage
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.login.LoginCoordinator
import app.model.text.ColorName

class ODChannelItemViewVM : SingleListenerViewModel<ODChannelItemViewVM.Listener>() {
    interface Listener : SingleListenerViewModel.Owner<ODChannelItemViewVM?> {
        fun onItemBound(vm: ODChannelItemViewVM) {}
    }

    private var feature: Startup.Station.Feature? = null
    private var title: String? = null
    private var description: String? = null
    private var episodeCountText: String? = null
    private var hasEpisodes: Boolean = false

    lateinit var primaryColor: ColorName

    private val lockState = MutableLiveData<Boolean>()

    /**
     * Updates the lock state whenever the login state changes.
     */
    private val loginObserver: Observer<Boolean> = Observer { loggedIn ->
        lockState.setValue(
            feature?.shouldLockForLoginState(loggedIn) ?: lockState.value
        )
    }

    private var loginState: MutableLiveData<Boolean>? = null
    var thumbnailUrl: String? = null
        private set

    /**
     * Set to the StationFeedDefaultImage resource id only when the station, feature and channel
     * ids are all present. Otherwise it keeps its previous value, which is null on a fresh
     * instance.
     */
    private var progress: Int? = null

    lateinit var style: Styles.Style

    lateinit var strings: Languages.Language.Strings

    fun getProgress(): Int? {
        return progress
    }

    override fun onStart() {
        super.onStart()
        loginState?.removeObserver(loginObserver)
    }

    fun bind(feature: Startup.Station.Feature, channel: Startup.Station.Feed) {
        this.feature = feature
        thumbnailUrl = channel.thumbnailImageUrl
        title = channel.title
        description = channel.description
        val featureId = feature.id
        val channelId = channel.id
        // A missing feature or channel id, or a null list from the repo, gives 0. For example,
        // five stored items give 5.
        val odCount = if (featureId == null || channelId == null) 0 else ODFeedRepo.getODItemsForId(
            featureId, channelId
        )?.size ?: 0
        // strings is lateinit, so it must be set before bind. With 3 items this yields "3 "
        // followed by the localized episodes label.
        episodeCountText = "$odCount ${strings.podcasts_channel_list_episodes}"
        hasEpisodes = odCount > 0
        // Seeds the lock flag from the current session before the observer is attached.
        lockState.value = feature.shouldLockForLoginState(
            LoginCoordinator.isSessionValid()
        )
        loginState = LoginCoordinator.loginStateLiveData.also { it.observeForever(loginObserver) }

        val stationId = AppCore.currentStation?.stationId

        if (stationId != null && featureId != null && channelId != null) {
            progress =
                StationFeedDefaultImage(stationId, featureId, channelId).getResourceId()
        }

        // Called last, so the owner sees every field already populated.
        owner?.onItemBound(this)
    }

    fun getLockState(): MutableLiveData<Boolean> {
        return lockState
    }

    fun getTitle(): String? {
        return title
    }

    /** The row shows its title only when the channel has one. */
    fun getShowTitle(): Boolean {
        return !title.isNullOrEmpty()
    }

    fun getDescription(): String? {
        return description
    }

    fun getEpisodeCountText(): String? {
        return episodeCountText
    }

    fun getHasEpisodes(): Boolean {
        return hasEpisodes
    }
}
