/*
 * Receives login results and binds a login web view stage, and also receives media events.
 */
package app.login2

import com.renvolia.templateapp.ninessologin.view.view.LoginStage
import player.events.MediaEventListener

interface LoginViewCallback : MediaEventListener {
    fun onLoginResult(result: Controls)

    fun bindLoginWebView(loginStage: LoginStage)
}
