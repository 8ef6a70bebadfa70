package app.login

import androidx.lifecycle.MutableLiveData
import callback.ResultCallback
import com.renvolia.templateapp.core.StoreProvider
import com.renvolia.templateapp.core.startup.Startup

/**
 * Coordinates logins, switches between different login implementations and delegates to appropriate
 * login implementations
 */
object LoginCoordinator {

    /**
     * Set only by startLogin; until then every getter below falls back to a default and every
     * action is a no-op.
     */
    private var loginResolver: StoreProvider? = null

    fun cleanUp() {
        loginResolver?.store?.reset()
    }

    /**
     * Before startLogin this returns LoginCoordinator's own class, not an activity, and the
     * sibling class getters do the same.
     */
    fun getHomeActivityClass() =
        loginResolver?.store?.homeClass ?: LoginCoordinator::class.java

    fun getLoginActivityClass() =
        loginResolver?.store?.loginClass ?: LoginCoordinator::class.java

    fun getSplashActivityClass() =
        loginResolver?.store?.onboardingClass ?: LoginCoordinator::class.java

    /**
     * The fallback is a new MutableLiveData on each call, so observing it before startLogin never
     * receives store updates.
     */
    fun getLoginStateLiveData() =
        loginResolver?.store?.loading ?: MutableLiveData()

    fun getMainActivityClass() =
        loginResolver?.store?.playerClass ?: LoginCoordinator::class.java

    fun getDeepLinkActivityClass() =
        loginResolver?.store?.settingsClass ?: LoginCoordinator::class.java

    fun startLogin(
        login: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        launchHomeBehaviourProvider: () -> Unit,
        loginResolver: StoreProvider,
        callback: ResultCallback<Boolean>
    ) {
        // Stored before navigateToLogin so getters already resolve against this resolver while
        // navigation runs.
        LoginCoordinator.loginResolver = loginResolver
        loginResolver.store.navigateToLogin(
            login,
            homeActivityClassProvider,
            launchHomeBehaviourProvider,
            callback
        )
    }

    /**
     * Verifies user session
     */
    fun isSessionValid() = loginResolver?.store?.isLoggedIn() ?: true

    /**
     * If the user has previously completed an onboarding cycle
     */
    fun isAutoPlayEnabled() = loginResolver?.store?.isOnboarded() ?: true

    fun onAppStarted() {
        loginResolver?.store?.clearSession()
    }

    fun setDebugMode(debugModeEnabled: Boolean) {
        loginResolver?.store?.setDebugMode(debugModeEnabled)
    }
}
