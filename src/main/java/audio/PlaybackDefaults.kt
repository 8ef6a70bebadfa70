/*
 * Lazily created singleton StoreProvider whose only state is one StartupRouter. The router reads
 * login state from SignInService. navigateToLogin records the startup's login settings and the
 * continuation to run, and a later sign-in event runs that continuation when login is REQUIRED.
 * loading mirrors whether a user is present and is posted both from the sign-in listener and from
 * navigateToLogin.
 */
package audio

import android.content.Intent
import app.navigation.StartupRouter
import callback.ResultCallback
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.StoreProvider
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.intro.IntroActivity
import signin.SignInActivity
import signin.SignInService

/**
 * The app's login store: the account's session is the identity provider's (SignInService), its
 * sign-in page is the provider's. Once a user signs in where the startup requires login, startup
 * goes on to the next screen.
 */
class PlaybackDefaults private constructor() : StoreProvider {

    private val router = object : StartupRouter() {
        private var onboarded = false
        private var login: Startup.Login? = null
        private var onGo: (() -> Unit)? = null

        init {
            // The listener is registered once, when the instance is first created, and is never
            // removed. A sign-out posts loading false but does not invoke onGo.
            SignInService.addListener { user ->
                loading.postValue(user != null)
                // onGo is not cleared after it runs, so it runs again on every non-null user event
                // while login stays REQUIRED, until reset clears it.
                if (user != null && login?.loginApp == Startup.LoginType.REQUIRED) onGo?.invoke()
            }
        }

        override fun getHomeClass(): Class<out Any?> = HomeActivity::class.java
        override fun getLoginClass(): Class<out Any?> = SignInActivity::class.java
        override fun getOnboardingClass(): Class<out Any?> = IntroActivity::class.java
        override fun getPlayerClass(): Class<out Any?> = HomeActivity::class.java
        override fun getSettingsClass(): Class<out Any?> = HomeActivity::class.java

        override fun isLoggedIn(): Boolean = SignInService.getCurrentUser() != null
        override fun isOnboarded(): Boolean = onboarded
        override fun clearSession() = SignInService.signOut()
        override fun reset() {
            onboarded = false
            login = null
            onGo = null
        }

        override fun setLoading(loading: Boolean) { this.loading.postValue(loading) }

        /** Asked for by a locked feature and by settings' sign-in: opens the sign-in page. */
        override fun setDebugMode(debugModeEnabled: Boolean) {
            // When no activity is current, activity is null and nothing opens.
            AppLifecycleManager.activity?.let { it.startActivity(Intent(it, getLoginClass())) }
        }

        override fun navigateToLogin(
            login: Startup.Login?,
            loginClassCallback: () -> Class<out Any?>?,
            onGo: () -> Unit,
            finishAffinity: ResultCallback<Boolean>
        ) {
            this.login = login
            this.onGo = onGo
            onboarded = true
            // The sign-in page is not opened here. The callback only gets the current login state,
            // so with no signed-in user finishAffinity receives false.
            loading.postValue(isLoggedIn())
            finishAffinity.onResult(isLoggedIn())
        }
    }

    override fun getStore(): StartupRouter = router

    companion object {
        val instance: PlaybackDefaults by lazy { PlaybackDefaults() }
    }
}
