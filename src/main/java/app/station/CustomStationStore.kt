/*
 * Keeps the user's default station in two places: a LiveData holding the resolved station and
 * shared preferences holding its id. init must run first; until then, preferences are unreachable,
 * so nothing is read or saved. Ids are turned into stations through AppCore.getStationById.
 */
package app.station

import android.widget.Toast
import androidx.core.content.edit
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.bootstrap.AppBootstrap
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo

/**
 * Manages the custom station feature:
 * - Users can select a default station, which is kept in the preferences
 */
object CustomStationStore {
    private val customStation = MutableLiveData<Startup.Station?>()
    private var appInstance: AppBootstrap.AppComponents? = null
    private fun hasSavedCustomStation() = getSavedCustomStation() != null
    fun getCustomStation() = customStation.value
    fun getSavedCustomStation() = appInstance?.preferences?.getString("default_custom_station", null)

    internal fun init(appInstance: AppBootstrap.AppComponents) {
        this.appInstance = appInstance
        // Restores the saved choice at startup.
        customStation.value = getSavedCustomStation()?.let(AppCore::getStationById)
    }

    /**
     * A null id clears the LiveData, and putString with null removes the key from preferences.
     */
    fun setCustomStation(stationId: String?) {
        // setValue must run on the main thread.
        customStation.value = stationId?.let(AppCore::getStationById)

        appInstance?.preferences?.edit {
            putString(
                "default_custom_station",
                stationId
            )
        }
        // Shown on every call, including when clearing the station.
        Toast.makeText(
            appInstance?.context,
            LanguagesFeedRepo.strings.default_station_set,
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * observeForever ignores lifecycles, so each observer stays attached until
     * removeStationObserver is called with the same instance.
     */
    fun observeStation(observer: Observer<Startup.Station?>) = customStation.observeForever(observer)
    fun removeStationObserver(observer: Observer<Startup.Station?>) =
        customStation.removeObserver(observer)

    /**
     * True only when selection is allowed and no id has been saved yet.
     */
    fun shouldShowCustomStation() = StartupFeedRepo.userCanSelectDefaultStation() && !hasSavedCustomStation()

    fun release() {

    }
}
