/*
 * Keeps a single StoreProvider, which startLogin sets, and routes every other call through its
 * store. Before startLogin runs, the class getters return LoginCoordinator::class.java, the
 * session and onboarding checks return true, and the void calls do nothing.
 */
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
     * This is process-wide state, and each startLogin call replaces it.
     */
    private var loginResolver: StoreProvider? = null

    fun cleanUp() {
        loginResolver?.getStore()?.reset()
    }

    fun getHomeActivityClass() =
        loginResolver?.getStore()?.getHomeClass() ?: LoginCoordinator::class.java

    fun getLoginActivityClass() =
        loginResolver?.getStore()?.getLoginClass() ?: LoginCoordinator::class.java

    fun getSplashActivityClass() =
        loginResolver?.getStore()?.getOnboardingClass() ?: LoginCoordinator::class.java

    /**
     * Before startLogin, each read returns a new MutableLiveData, so observers attached then never
     * receive the store's updates.
     */
    val loginStateLiveData
        get() = loginResolver?.getStore()?.loading ?: MutableLiveData()

    fun getMainActivityClass() =
        loginResolver?.getStore()?.getPlayerClass() ?: LoginCoordinator::class.java

    fun getDeepLinkActivityClass() =
        loginResolver?.getStore()?.getSettingsClass() ?: LoginCoordinator::class.java

    fun startLogin(
        login: Startup.Login?,
        homeActivityClassProvider: () -> Class<*>,
        launchHomeBehaviourProvider: () -> Unit,
        loginResolver: StoreProvider,
        callback: ResultCallback<Boolean>
    ) {
        // The resolver is stored before navigation starts, so calls made during navigateToLogin
        // already reach the new store.
        LoginCoordinator.loginResolver = loginResolver
        loginResolver.getStore().navigateToLogin(
            login,
            homeActivityClassProvider,
            launchHomeBehaviourProvider,
            callback
        )
    }

    /**
     * Verifies user session
     */
    fun isSessionValid() = loginResolver?.getStore()?.isLoggedIn() ?: true

    /**
     * If the user has previously completed an onboarding cycle
     */
    fun isAutoPlayEnabled() = loginResolver?.getStore()?.isOnboarded() ?: true

    fun onAppStarted() {
        loginResolver?.getStore()?.clearSession()
    }

    fun setDebugMode(debugModeEnabled: Boolean) {
        loginResolver?.getStore()?.setDebugMode(debugModeEnabled)
    }
}
