/*
 * Picks the current station's features for the home page: swipeable or HOME2 features, minus
 * FAVOURITES, that match the current session's login state.
 */
package home.features

import app.login.LoginCoordinator
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup

internal object HomeFeatureFilter {
    fun visibleFeatures(): List<Startup.Station.Feature> =
        AppCore.currentStationFeatures
            .filter { it.swipeableOnHomePage || it.type == Startup.FeatureType.HOME2 }
            .filter { it.type != Startup.FeatureType.FAVOURITES }
            .filter { it.shouldShowForLoginState(LoginCoordinator.isSessionValid()) }
}
