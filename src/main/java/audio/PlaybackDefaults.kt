package audio

import app.navigation.StartupRouter
import callback.ResultCallback
import com.renvolia.templateapp.core.StoreProvider
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.intro.IntroActivity

/**
 * Stand-in for the app's sign-in service, which this build does not have: nobody is ever logged
 * in, and startup goes on past the login step whatever the startup feed's login setting.
 */
class PlaybackDefaults private constructor() : StoreProvider {

    private val router = object : StartupRouter() {
        private var loggedIn = false
        private var onboarded = false

        override fun getHomeClass(): Class<out Any?> = HomeActivity::class.java
        override fun getLoginClass(): Class<out Any?> = HomeActivity::class.java
        override fun getOnboardingClass(): Class<out Any?> = IntroActivity::class.java
        override fun getPlayerClass(): Class<out Any?> = HomeActivity::class.java
        override fun getSettingsClass(): Class<out Any?> = HomeActivity::class.java

        override fun isLoggedIn(): Boolean = loggedIn
        override fun isOnboarded(): Boolean = onboarded
        override fun clearSession() { loggedIn = false }
        override fun reset() {
            loggedIn = false
            onboarded = false
            loading.postValue(false)
        }

        override fun setLoading(loading: Boolean) { this.loading.postValue(loading) }

        override fun setDebugMode(debugModeEnabled: Boolean) {}

        override fun navigateToLogin(
            login: Startup.Login?,
            loginClassCallback: () -> Class<out Any?>?,
            onGo: () -> Unit,
            finishAffinity: ResultCallback<Boolean>
        ) {
            onboarded = true
            finishAffinity.onResult(false)
        }
    }

    override fun getStore(): StartupRouter = router

    companion object {
        val instance: PlaybackDefaults by lazy { PlaybackDefaults() }
    }
}
