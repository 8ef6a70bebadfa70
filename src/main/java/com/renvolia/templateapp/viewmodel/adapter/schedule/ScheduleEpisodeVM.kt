/*
 * Drives the shared episode display used by the schedule rows. bind records the episode and
 * feature and reads the schedule section title and colour from AppCore. It seeds lockState from
 * the current session, then subscribes forever to the login LiveData so the lock follows login
 * changes. It also initialises the playback progress model with the episode list and player.
 * onPlayClick either stops at the lock or toggles playback, and player, style and strings are
 * lateinit and must be assigned before bind.
 */
package com.renvolia.templateapp.viewmodel.adapter.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.base.SingleListenerViewModel
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.ParentAIMViewModelLazy
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.downloadui.PlaybackProgressModel
import app.login.LoginCoordinator
import app.model.player.PlaybackController
import app.model.text.ColorName

class ScheduleEpisodeVM : SingleListenerViewModel<Any?>() {
    private var episode: Episode? = null
    private var timeText: String? = null
    private var sectionTitle: String? = null
    private var sectionColor: Int? = null

    private var loginState: MutableLiveData<Boolean>? = null

    private val lockState = MutableLiveData<Boolean>()

    val playerViewModel by ParentAIMViewModelLazy<PlaybackProgressModel>(this, PlaybackProgressModel::class)

    lateinit var style: Styles.Style

    lateinit var strings: Languages.Language.Strings

    lateinit var primaryColor: ColorName

    lateinit var player: PlaybackController

    /**
     * Updates the lock state whenever the login state changes.
     */
    private val loginObserver: Observer<Boolean> = Observer {
        // Before bind, feature is null, so the current lock value is kept unchanged.
        lockState.setValue(
            feature?.shouldLockForLoginState(it) ?: lockState.value
        )
    }
    private var feature: Startup.Station.Feature? = null

    fun getLockState(): MutableLiveData<Boolean> {
        return lockState
    }

    fun getEpisode(): Episode? {
        return episode
    }

    override fun onStart() {
        super.onStart()
        // Detaches the login observer registered in bind, so later login changes no longer update
        // lockState.
        loginState?.removeObserver(loginObserver)
    }

    fun getSectionColor(): Int? {
        return sectionColor
    }

    fun getSectionTitle(): String? {
        return sectionTitle
    }

    fun getTimeText(): String? {
        return timeText
    }

    fun bind(
        scheduleEpisode: Episode,
        episodes: List<Episode>,
        feature: Startup.Station.Feature
    ) {
        this.episode = scheduleEpisode
        this.feature = feature

        sectionTitle = AppCore.getDefaultImageUrl(Startup.FeatureType.SCHEDULE)
        sectionColor = AppCore.getFeatureResId(Startup.FeatureType.SCHEDULE)

        // Seeds the lock from the session check. The observer added next may replace it at once if
        // the login LiveData already holds a value.
        lockState.setValue(
            feature.shouldLockForLoginState(
                LoginCoordinator.isSessionValid()
            )
        )

        loginState = LoginCoordinator.loginStateLiveData.also { it.observeForever(loginObserver) }

        playerViewModel.init(episode, episodes, player)
        timeText = scheduleEpisode.getTime()
    }

    fun onPlayClick() {
        // When the feature is locked for the current session, this calls setDebugMode(false) and
        // returns without touching playback.
        if (feature?.shouldLockForLoginState(LoginCoordinator.isSessionValid()) == true) {
            LoginCoordinator.setDebugMode(false)
            return
        }
        playerViewModel.togglePlayback()
    }
}
