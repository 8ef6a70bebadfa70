/*
 * Registers a LoginViewCallback on a LoginWebView through setCallback.
 */
package app.login2

import com.renvolia.templateapp.ninessologin.view.view.LoginWebView

inline fun LoginWebView.setLoginCallback(callback: LoginViewCallback) {
    setCallback(callback)
}
