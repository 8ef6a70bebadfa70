package com.renvolia.templateapp.ninessologin.view.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.webkit.CookieManager
import android.widget.FrameLayout
import android.widget.ProgressBar
import player.events.Disposer
import com.renvolia.framework.mvvvm.view.AIMWebView
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logInfo
import app.util.log.logWarn
import app.login2.Controls
import app.login2.LoginViewCallback
import sso.R
import app.res.ids.NineSSOLogin as SsoLogin
import app.binding.adapter.WebViewCallbacks
import app.binding.adapter.WebViewController
import java.lang.Exception

/**
 * Runs the SSO login flow. It refreshes the token when a refresh token exists, otherwise it shows
 * the login page, then exchanges the auth code found in the finished page's URL.
 */
class LoginWebView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs), WebViewCallbacks {

    private var controls: WebViewController? = null
    private var callback: LoginViewCallback? = null
    private var loginUrl: String? = null
    private var verifier: String? = null
    private var progressBar: ProgressBar? = null
    private var webView: AIMWebView? = null
    private val listener = object : Controls {
        override fun onRefreshRequested() {
            refreshToken()
        }
    }

    // set once an auth code exchange has started, so it is only attempted once
    private var exchangeInProgress = false

    init {
        initViews()
    }

    private fun initViews() {
        logDebug(this, "init")
        inflate(context, R.layout.view_login_web, this)
        progressBar = findViewById<View>(R.id.progressBar) as ProgressBar?
        webView = findViewById<View>(R.id.webView) as AIMWebView?
        webView?.setCallback(this)

        // One PKCE pair is made per view instance. Every showLogin reuses it, and the exchange
        // must send the same verifier that belongs to the login URL.
        val (gen_verifier, gen_loginUrl) = SsoLogin.generatePkcePair()
        verifier = gen_verifier
        loginUrl = gen_loginUrl
    }

    /**
     * load login url into the web view
     */
    private fun loadLoginUrl(authUrl: String) {
        // Until attachController runs, controls is null and the load is silently dropped.
        controls?.loadUrl(SsoLogin.buildAuthUrl(authUrl))
    }

    private fun cleanDown() {
        logDebug(this, "cleanDown")
        callback = null
        controls?.let {
            it.clearCallbacks()
        }
        controls = null
    }

    override fun onLoading() {
        progressBar?.visibility = View.VISIBLE
    }

    override fun onLoaded() {
        progressBar?.visibility = View.GONE
    }

    override fun onError() {
        // currently unused
    }

    override fun onUrlChanged(url: String) {
        // currently unused
    }

    override fun shouldOverrideUrl(url: String): Boolean {
        // Both http and https links stay in the web view. Other non-empty schemes go to the
        // browser, and empty URLs are ignored.
        if (url != null && url.startsWith("http")) {
            // load http links in webview
            controls?.loadUrl(url)
        } else if (!url.isNullOrEmpty()) {
            try {
                SsoLogin.openInBrowser(url)
            } catch (ex: Exception) {
                // A failure to open the external app is only logged; the navigation is still
                // consumed.
                logError(this, "shouldOverrideUrlLoading: ${ex.message}")
            }
        }
        // Always true, so the web view never navigates on its own; every load goes through
        // controls.
        return true
    }

    override fun attachController(controls: WebViewController) {
        this.controls = controls
    }

    /**
     * check for auth code parameter
     */
    override fun onPageFinished(url: String?) {
        // The callback URL is the finished page's URL. It needs a path
        // ending in "/callback" and a "code" parameter.
        url?.let {
            Uri.parse(it)?.let { uri ->
                val uriPath = uri.path
                val authCode = uri.getQueryParameter("code")

                if (uriPath?.endsWith("/callback") == true && authCode != null && !exchangeInProgress) {
                    // Set before the verifier check, so repeated page finishes cannot start a
                    // second exchange. Only showLogin clears it again.
                    exchangeInProgress = true
                    verifier?.let { ver ->
                        logInfo(this, "attempt auth code exchange...")
                        callback?.bindLoginWebView(LoginStage.AUTH_CODE_EXCHANGE)
                        SsoLogin.performAuthCodeExchange(authCode, ver) { success ->
                            if (success) {
                                callback?.bindLoginWebView(LoginStage.LOGIN_COMPLETE)
                                logInfo(
                                    this,
                                    "Attempt to refresh token for subsequent launch"
                                )
                                // Login is already reported complete, so the outcome of this
                                // refresh is ignored.
                                SsoLogin.refreshToken { /* result not used */ }
                            } else {
                                // A failed exchange resets the flag and clears cookies through
                                // showLogin, then shows the prompt again.
                                showLogin()
                            }
                        }
                    } ?: run {
                        logWarn(this, "verifier is null, cannot exchange auth code")
                    }
                }
            }
        }
    }

    private fun showLogin() {
        logDebug(this, "showLogin")
        exchangeInProgress = false
        // The next login page loads without the previous web session's cookies.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        callback?.bindLoginWebView(LoginStage.LOGIN_PROMPT)
        loginUrl?.let { url ->
            loadLoginUrl(url)
        }
    }

    /**
     * attempt to refresh token, otherwise redirect to login
     */
    private fun refreshToken() {
        // Every failure path ends in showLogin: no refresh token, or a refresh that fails.
        if (SsoLogin.hasRefreshToken()) {
            logInfo(this, "User exists, attempt to refresh token...")
            callback?.bindLoginWebView(LoginStage.TOKEN_REFRESH)
            SsoLogin.refreshToken { success ->
                if (success) {
                    callback?.bindLoginWebView(LoginStage.LOGIN_COMPLETE)
                } else {
                    showLogin()
                }
            }
        } else {
            showLogin()
        }
    }

    /**
     * In this view, the flow is entered only through listener.onRefreshRequested, which is handed
     * to the callback here.
     */
    fun setCallback(loginViewCallback: LoginViewCallback) {
        this.callback = loginViewCallback
        loginViewCallback.onEvent(object : Disposer {
            override fun dispose() {
                // After dispose, callback and controls are null, so late SsoLogin results reach
                // nothing.
                cleanDown()
            }
        })

        loginViewCallback.onLoginResult(listener)
    }
}
