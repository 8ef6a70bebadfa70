/*
 * Switches the app to another station and then tells the owner to finish. setStationId resolves
 * and stores the station and starts the change. When the id is not null, the player is stopped and
 * loading is shown while AppCore.setCurrentStation runs. Its callback reinitialises the VeltaRio
 * and hero repositories and queues the current station's playlist. Whether or not the change
 * failed, playback resumes only if the player was buffering or playing beforehand, and the owner
 * then receives onFinish.
 */
package com.renvolia.templateapp.viewmodel.activity.stationchange

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.veltario.VeltaRioRepo
import app.hero.HomeHeroRepo
import app.model.player.PlaybackController
import app.model.player.isBufferingOrPlaying
import app.model.text.ColorName
import app.util.log.logError
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

class StationChangeActivityVM : SingleListenerViewModel<StationChangeActivityVM.StationChangeActivityView>() {

    // ---------------------------------------------------------------------------------------------
    // VARS
    // ---------------------------------------------------------------------------------------------
    private var station: Startup.Station? = null


    lateinit var style: Styles.Style
    lateinit var player: PlaybackController
    lateinit var primaryColor: ColorName

    /**
     * true while setCurrentStation is pending and false once its callback runs. It is never set
     * for a null id.
     */
    val loading = MutableLiveData<Boolean>()


    // ---------------------------------------------------------------------------------------------
    // FUNCS
    // ---------------------------------------------------------------------------------------------
    private fun changeStation(stationId: String?) {
        // Captured before player.stop(), because once stopped the earlier state could no longer be
        // read to decide whether to resume.
        val wasPlaying = player.getPlaybackState().isBufferingOrPlaying()
        if (stationId == null) {
            logError(this, "Station id cannot be null")
            // With a null id the player is never stopped, so finishing only resumes play if the
            // player was already playing and then closes.
            finishStationChange(wasPlaying)
        } else {
            loading.value = true
            player.stop()
            // The callback clears loading and refreshes the repositories in both the failed and
            // succeeded cases, before choosing how to finish.
            AppCore.setCurrentStation(stationId) { failed ->
                loading.value = false
                VeltaRioRepo.init(stationId)
                HomeHeroRepo.refresh()
                // The playlist holds only the current station, starting at index 0. If no current
                // station is set, this step is skipped.
                AppCore.currentStation?.let { current ->
                    current.getPlayer().playPlaylist(listOf(current), 0)
                }
                // Both finish paths call play only when wasPlaying is true, then send onFinish.
                if (failed) finishStationChangeFailed(wasPlaying)
                else finishStationChange(wasPlaying)
            }
        }
    }

    private fun finishStationChange(started: Boolean) {
        if (started) AppCore.currentStation?.play()
        owner?.onFinish()
    }

    private fun finishStationChangeFailed(started: Boolean) {
        if (started) AppCore.currentStation?.play()
        owner?.onFinish()
    }

    fun setStationId(stationId: String?) {
        station = if (stationId == null) null else AppCore.getStationById(stationId)
        // The station is stored before the change starts, so getStation already returns it during
        // loading.
        changeStation(stationId)
        // This may fire before the setCurrentStation callback has run, so the owner can be ready
        // while loading is still true.
        owner?.onViewModelReady(this)
    }

    fun getStation(): Startup.Station? {
        return station
    }

    interface StationChangeActivityView : Owner<StationChangeActivityVM> {
        fun onFinish()
    }

}
