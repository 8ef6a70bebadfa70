/*
 * Abstract base that subclasses fill in with the screen classes to route to, session and
 * onboarding checks, loading and debug toggles, and the login navigation step. Only loading is
 * concrete: a shared LiveData that observers can watch, while setLoading itself is left to
 * subclasses.
 */
package app.navigation

import androidx.lifecycle.MutableLiveData
import callback.ResultCallback
import com.renvolia.templateapp.core.startup.Startup

abstract class StartupRouter {
    // -------------------------------------------------------------------------
    // Routes
    // -------------------------------------------------------------------------
    abstract fun getHomeClass(): Class<out Any?>
    abstract fun getLoginClass(): Class<out Any?>
    abstract fun getOnboardingClass(): Class<out Any?>
    abstract fun getPlayerClass(): Class<out Any?>
    abstract fun getSettingsClass(): Class<out Any?>

    // -------------------------------------------------------------------------
    // Session state
    // -------------------------------------------------------------------------
    abstract fun isLoggedIn(): Boolean
    abstract fun isOnboarded(): Boolean
    abstract fun clearSession()
    abstract fun reset()

    // -------------------------------------------------------------------------
    // Loading state
    // -------------------------------------------------------------------------
    abstract fun setLoading(loading: Boolean)

    abstract fun setDebugMode(debugModeEnabled: Boolean)
    
    /**
     * Starts with no value; nothing in this class writes it, so any updates come from subclasses.
     */
    val loading = MutableLiveData<Boolean>()

    // -------------------------------------------------------------------------
    // Navigation
    // -------------------------------------------------------------------------
    abstract fun navigateToLogin(
        login: Startup.Login?,
        loginClassCallback: () -> Class<out Any?>?,
        onGo: () -> Unit,
        finishAffinity: ResultCallback<Boolean>
    )

}
