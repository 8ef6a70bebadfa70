/*
 * Forwards login calls to NineSSOLogin. initLogin must configure it before the other calls, and it
 * does nothing when loginData is null.
 */
package app.login

import android.app.Activity
import android.content.SharedPreferences
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.res.ids.NineSSOLogin
import app.util.log.logDebug
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.core.startup.Startup
import sso.NineSSOConfig

/**
 * Delegates login calls to the Nine SSO login implementation
 */
object LoginFacade {
    /**
     * When loginState is null, each read returns a new MutableLiveData that nothing updates.
     */
    val loginStateLiveData:MutableLiveData<Boolean>
    get() = NineSSOLogin.loginState ?: MutableLiveData()

    fun cleanUp(){
        logDebug(this, "cleanUp")
        NineSSOLogin.cleanUp()

    }

    fun initLogin(
        loginData: Startup.NineGroupSSOLogin?,
        appSettings: SharedPreferences,
        launchHomeBehaviourProvider: () -> Unit
        ) {
        logDebug(this, "init")
        loginData?.let {
            // Missing fields become empty strings. The clientId has its "#PLATFORM#" token
            // replaced, so "app-#PLATFORM#" becomes "app-android".
            val baseUrl: String = it.baseUrl ?: ""
            val clientId =
                it.clientId?.replace("#PLATFORM#", "android") ?: ""
            val callbackUri: String = it.callbackUri ?: ""
            NineSSOLogin.init(
                NineSSOConfig(
                    baseUrl,
                    clientId,
                    callbackUri,
                    AppLifecycleManager,
                    appSettings,
                    launchHomeBehaviourProvider,
            ))
        }
    }

    fun isLoggedIn(): Boolean {
        return NineSSOLogin.isLoggedIn()
    }

    fun resetSession() {
        // An empty callback is passed, so the logout result is ignored.
        NineSSOLogin.logout{}
    }

    fun startLoginProcess(
        context:Activity, savedInstanceState: Bundle?
            )
    {
        logDebug(this, "startLoginProcess")
        NineSSOLogin.startLoginProcess(context, savedInstanceState)
    }
}
