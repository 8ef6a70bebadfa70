/*
 * Holds login screen state: a version label and a login-visibility flag exposed as LiveData, plus
 * a LoginViewCallback that reacts to login stages. The prompt stage shows the login view, token
 * refresh and auth code exchange hide it, and completion calls NineSSOLogin.loginComplete. The
 * callback also stores a Disposer, which onStart disposes and drops.
 */
package login2

import androidx.lifecycle.MutableLiveData
import app.base.SingleListenerViewModel
import app.login2.Controls
import app.login2.LoginViewCallback
import app.res.ids.NineSSOLogin
import com.renvolia.templateapp.ninessologin.view.view.LoginStage
import player.events.Disposer

class LoginViewModel : SingleListenerViewModel<LoginViewModel.LoginView>() {

    interface LoginView : SingleListenerViewModel.Owner<LoginViewModel>

    private var disposer: Disposer? = null

    private val versionText = MutableLiveData<String>()
    fun getVersionText() = versionText

    private var loginVisible = MutableLiveData<Boolean>()
    fun getLoginVisible() = loginVisible

    private var controlsListener: LoginViewCallback = object : LoginViewCallback {

        override fun bindLoginWebView(state: LoginStage) {

            when (state) {

                LoginStage.LOGIN_COMPLETE -> NineSSOLogin.loginComplete()

                LoginStage.TOKEN_REFRESH,
                LoginStage.AUTH_CODE_EXCHANGE -> {
                    getLoginVisible().value = false
                }

                LoginStage.LOGIN_PROMPT ->
                    getLoginVisible().value = true

                else -> {
                    // ignored
                }

            }

        }

        override fun onLoginResult(controls: Controls) {
            controls.onRefreshRequested()
        }

        override fun onEvent(disposer: Disposer) {
            this@LoginViewModel.disposer = disposer
        }

    }

    val controlsCallback: LoginViewCallback
        get() = controlsListener

    fun showVersion(versionName: String, versionCode: Long) {
        // For example, name 2.1 and code 45 give "v 2.1 : 45", and then the owner, if one is set,
        // is asked to bind this view model.
        versionText.value = "v $versionName : $versionCode"
        owner?.bindViewModel(this@LoginViewModel)
    }

    override fun onStart() {
        super.onStart()
        // A disposer stored by onEvent is disposed and cleared on every start.
        disposer?.dispose()
        disposer = null
    }

}
