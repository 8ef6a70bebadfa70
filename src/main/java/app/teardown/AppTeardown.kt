/*
 * Adds app-level clean-up on top of the core teardown. It clears the app core, downloads, GL
 * bridge, menus, login, push, consent, stations and analytics.
 */
package app.teardown

import app.analytics.AnalyticsManager
import app.bridge.GlBridge
import app.consent4.ConsentManager
import app.download.DownloadFeedRepo
import app.hero.HomeHeroRepo
import app.login.LoginCoordinator
import app.login.LoginFacade
import app.push.TopicManager
import app.startup.StartupNavigator
import app.station.CustomStationStore
import app.util.log.logDebug
import com.renvolia.templateapp.core.AppCore
import contact.ContactMenu

class AppTeardown : CoreTeardown() {
    public override fun clearCoreResources() {
        // The superclass work runs first. Its AppCore and ConsentManager are different classes
        // from the same-named ones cleared below, so both sets are reset. This override is public,
        // while the base method is protected.
        super.clearCoreResources()
        logDebug(this, "Clear down app resources")
        AppCore.clearDown()
        DownloadFeedRepo.unregister()
        GlBridge.instance.release()
        ContactMenu.reset()
        StartupNavigator.instance.clearDown()
        HomeHeroRepo.stopObserving()
        LoginCoordinator.cleanUp()
        TopicManager.resetPendingNotification()
        ConsentManager.release()
        CustomStationStore.release()
        LoginFacade.cleanUp()
        AnalyticsManager.reset()
    }
}
