package app.startup

import android.app.Activity
import android.content.Intent
import app.consent4.ConsentManager
import app.deeplink.DeepLinkManager
import app.login.LoginCoordinator
import app.login.LoginFacade
import app.push.TopicManager
import app.station.CustomStationStore
import app.util.log.logInfo
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.view.activity.categories.CategoriesActivity
import com.renvolia.templateapp.view.activity.defaultstationselection.DefaultStationSelectionActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.privacypolicy.PrivacyPolicyActivity
import com.renvolia.templateapp.view.activity.splashad.SplashAdActivity
import consent.state.ConsentStatus.ConsentEvent

/**
 * Picks the next screen once startup has finished. Each onboarding screen calls
 * launchStartupScreen again when it is done, until home is reached.
 */
object StartupNavigator {

    val instance: StartupNavigator get() = this

    // The splash advert is shown once per app start
    private var splashAdvertShown = false

    // The SSO login page is shown once per app start: it signs in, or refreshes a stored sign-in
    private var ssoLoginShown = false

    fun launchStartupScreen(activity: Activity) {
        val next = when {
            AppCore.shouldShowPrivacyGate() -> {
                // Accepting the gate goes on to the next screen; declining it twice closes the app
                ConsentManager.waitForComplete { accepted ->
                    AppLifecycleManager.activity?.let { if (accepted) launchStartupScreen(it) else it.finishAffinity() }
                }
                Intent(activity, PrivacyPolicyActivity::class.java)
            }
            !splashAdvertShown && AppCore.hasSplashAdvert() -> {
                splashAdvertShown = true
                Intent(activity, SplashAdActivity::class.java)
            }
            AppCore.areas.isNotEmpty() && !AppCore.hasAreaGuid() ->
                Intent(activity, AreasActivity::class.java).putExtra("on_boarding", true)
            TopicManager.shouldShowTopicScreen() -> {
                TopicManager.markTopicScreenShown()
                Intent(activity, CategoriesActivity::class.java).putExtra("on_boarding", true)
            }
            CustomStationStore.shouldShowCustomStation() ->
                Intent(activity, DefaultStationSelectionActivity::class.java).putExtra("on_boarding", true)
            AppCore.getCmp()?.type.let { it == Startup.CMPType.DIDOMI || it == Startup.CMPType.COMMANDERS_ACT } &&
                ConsentManager.getConsentStatus() != ConsentEvent.CONSENT_COMPLETE -> {
                // The CMP's notice when consent is to be collected; startup goes on once it is given
                ConsentManager.stopCmp()
                ConsentManager.waitForComplete { launchStartupScreen(activity) }
                return
            }
            AppCore.isLoginRequired() && !LoginCoordinator.isSessionValid() ->
                Intent(activity, LoginCoordinator.getLoginActivityClass())
            !ssoLoginShown && AppCore.hasNineGroupSsoLogin() && !LoginFacade.isLoggedIn() -> {
                ssoLoginShown = true
                LoginFacade.startLoginProcess(activity, null)
                return
            }
            else -> {
                startPlayback()
                // Home starts a new task, so the intro and onboarding screens leave the back stack
                Intent(activity, HomeActivity::class.java)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            }
        }
        logInfo("Launching startup screen ${next.component?.className}")
        activity.startActivity(next)
    }

    /**
     * A pending deep link to play wins over the autoplay setting.
     */
    private fun startPlayback() {
        DeepLinkManager.playPendingLink { played ->
            if (!played && AppCore.isAutoPlayOnStartup) AppCore.currentStation?.play()
        }
    }

    fun clearDown() {
        splashAdvertShown = false
        ssoLoginShown = false
    }
}
