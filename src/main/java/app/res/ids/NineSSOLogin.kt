package app.res.ids

import android.app.Activity
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.lifecycle.MutableLiveData
import sso.LoginFeedRequest
import sso.NineSSOConfig
import app.feed.empty.EmptyFeedParser
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.renvolia.framework.gson.InterfaceAdapter
import com.renvolia.templateapp.ninessologin.view.activity.loginwebview.LoginWebViewActivity
import feed.FeedConfig
import feed.HttpMethod
import feed.LoadingStrategy
import feed.http.RemoteFeedLoader
import feed.http.FeedConfig as RequestConfig
import feed.http.RequestHeaders
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * Process-wide holder for the SSO flow. init must run first, because every network method and
 * openInBrowser return early when config is null, and in that case they never invoke the caller's
 * callback.
 */
object NineSSOLogin {

    /**
     * Set by init and cleared by cleanUp. Every request reads the base URL, client id, redirect
     * URI and the SharedPreferences store from here.
     */
    private var config: NineSSOConfig? = null
    /**
     * Holds the most recent token exchange or refresh request so that cleanUp can stop it. Each
     * new request replaces this reference.
     */
    private var loginFeed: LoginFeedRequest? = null
    private var logoutFeed: EmptyFeedParser? = null

    fun init(config: NineSSOConfig) {
        logDebug(this, "init")
        this.config = config
    }

    /**
     * Stops any login, refresh or logout request still held and drops the config. After this,
     * hasRefreshToken returns false and the network methods do nothing until init is called again.
     */
    fun cleanUp() {
        logDebug(this, "cleanUp")
        loginFeed?.stopFeed()
        loginFeed = null
        logoutFeed?.stopFeed()
        logoutFeed = null
        config = null
    }

    fun hasRefreshToken(): Boolean {
        // Checks only that the key is present. saveTokens with a null refresh token removes the
        // key, because SharedPreferences treats putString with null as remove, so this then
        // returns false.
        return config?.preferences?.contains("web_sso_refresh_token") == true
    }

    fun loginComplete() {
        logInfo(this, "loginComplete")
        config?.callback?.invoke()
    }

    fun startLoginProcess(context: Activity, options: Bundle?): Unit {
        logDebug(this, "startLoginProcess")
        val loginIntent = Intent(context, LoginWebViewActivity::class.java)
        // CLEAR_TASK together with NEW_TASK starts the login screen as the root of a fresh task.
        // finishAffinity then closes the calling activity and the activities below it that share
        // its affinity.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(loginIntent, options)
        context.finishAffinity()
    }

    fun openInBrowser(url: String) {
        val activity = config?.host?.activity ?: return
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        // The browser's result comes back to the host activity's onActivityResult with request
        // code 2.
        activity.startActivityForResult(browserIntent, 2)
    }

    /**
     * Returns the PKCE verifier first and its S256 challenge second. The 32 random bytes encode to
     * a 43-character base64url verifier: 256 bits at 6 bits per character gives 42.7, rounded up,
     * with no padding. The challenge is null if hashing throws.
     */
    fun generatePkcePair(): Pair<String, String?> {
        val secureRandom = SecureRandom()
        val codeVerifier = ByteArray(32)
        secureRandom.nextBytes(codeVerifier)
        val verifier = Base64.encodeToString(codeVerifier, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)

        var challenge: String? = null
        try {
            // The verifier is hashed as the ASCII bytes of its string form, not the raw random
            // bytes, so challenge = base64url(SHA-256(verifier)). The 32-byte digest also encodes
            // to 43 characters.
            val bytes: ByteArray = verifier.toByteArray(charset("US-ASCII"))
            val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
            messageDigest.update(bytes, 0, bytes.size)
            val digest: ByteArray = messageDigest.digest()
            challenge = Base64.encodeToString(digest, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return Pair(verifier, challenge)
    }

    fun buildAuthUrl(codeChallenge: String): String {
        // Pass the challenge from generatePkcePair and keep the matching verifier for
        // performAuthCodeExchange. Values are inserted without URL encoding, and with no config
        // each placeholder renders as the text "null".
        return "${config?.baseUrl}/oidc/auth?client_id=${config?.clientId}&scope=openid+userinfo:all+offline_access&response_type=code&response_mode=custom&code_challenge=${codeChallenge}&code_challenge_method=S256&redirect_uri=${config?.redirectUri}"
    }

    /**
     * Trades the authorization code for tokens at the token endpoint. The verifier must be the one
     * whose challenge went into buildAuthUrl. On success, saveTokens stores both tokens and sets
     * loginState to true.
     */
    fun performAuthCodeExchange(authCode: String, verifier: String, c: (Boolean) -> Unit) {
        logInfo(this, "performAuthCodeExchange")
        // Kept nullable and cleared after the first result, so the caller is notified at most once
        // even if the channel emits more results.
        var callback: ((Boolean) -> Unit)? = c
        val nnConfig = config ?: return

        val bodyParams = HashMap<String, String?>()
        bodyParams["grant_type"] = "authorization_code"
        bodyParams["code"] = authCode
        bodyParams["client_id"] = nnConfig.clientId
        bodyParams["code_verifier"] = verifier
        bodyParams["redirect_uri"] = nnConfig.redirectUri

        val loginProvider = RemoteFeedLoader()
        // Interface types need an adapter to be serialised by Gson
        val postBody = if (HashMap::class.java.isInterface) {
            GsonBuilder().registerTypeAdapter(HashMap::class.java, InterfaceAdapter()).create()
                .toJson(bodyParams, HashMap::class.java)
        } else {
            Gson().toJson(bodyParams, HashMap::class.java)
        }
        // Caching is disabled and the strategy is NETWORK_ONLY, so every result comes from a fresh
        // POST and never from stored data.
        val loginConfig = RequestConfig(
            url = "${nnConfig.baseUrl}/oidc/token",
            postBody = postBody,
            method = HttpMethod.POST,
            headerBuilder = RequestHeaders().apply {
                contentType = "application/json"
                addHeader("Accept", "application/json")
            },
            cacheEnabled = false,
            feedName = "NINE_WEB_LOGIN_FEED"
        )
        loginProvider.setConfig(loginConfig)
        val provider = FeedConfig(loadingStrategy = LoadingStrategy.NETWORK_ONLY, provider = loginProvider)
        val feed = LoginFeedRequest(provider)
        loginFeed = feed

        // Results are consumed on the main dispatcher, so saveTokens and the callback run on the
        // main thread. The scope itself is not stored anywhere.
        CoroutineScope(Dispatchers.Main).launch {
            feed.startFeedAsync(this).consumeEach { result ->
                if (result.success == true && result.data != null) {
                    logInfo(this@NineSSOLogin, "Nine login feed loaded successfully")
                    saveTokens(nnConfig.preferences, result.data?.accessToken, result.data?.refreshToken)
                    callback?.invoke(true)
                    callback = null
                } else {
                    val error = result.error
                    if (error != null) {
                        logErrorWithThrowable(this@NineSSOLogin, error, "Problem loading nine login feed")
                    } else {
                        logError(this@NineSSOLogin, "Problem loading nine login feed")
                    }
                    callback?.invoke(false)
                    callback = null
                }
            }
        }
    }

    /**
     * Sends the stored refresh token to the token endpoint to get new tokens. If no token is
     * stored, the request carries an empty string.
     */
    fun refreshToken(c: (Boolean) -> Unit) {
        logInfo(this, "refreshToken")
        var callback: ((Boolean) -> Unit)? = c
        val nnConfig = config ?: return
        val refreshToken = nnConfig.preferences.getString("web_sso_refresh_token", "") ?: ""

        val bodyParams = HashMap<String, String?>()
        bodyParams["grant_type"] = "refresh_token"
        bodyParams["refresh_token"] = refreshToken
        bodyParams["client_id"] = nnConfig.clientId

        val loginProvider = RemoteFeedLoader()
        // Interface types need an adapter to be serialised by Gson
        val postBody = if (HashMap::class.java.isInterface) {
            GsonBuilder().registerTypeAdapter(HashMap::class.java, InterfaceAdapter()).create()
                .toJson(bodyParams, HashMap::class.java)
        } else {
            Gson().toJson(bodyParams, HashMap::class.java)
        }
        val loginConfig = RequestConfig(
            url = "${nnConfig.baseUrl}/oidc/token",
            postBody = postBody,
            method = HttpMethod.POST,
            headerBuilder = RequestHeaders().apply {
                contentType = "application/json"
                addHeader("Accept", "application/json")
            },
            cacheEnabled = false,
            feedName = "NINE_WEB_LOGIN_REFRESH_TOKEN_FEED"
        )
        loginProvider.setConfig(loginConfig)
        val provider = FeedConfig(loadingStrategy = LoadingStrategy.NETWORK_ONLY, provider = loginProvider)
        val feed = LoginFeedRequest(provider)
        loginFeed = feed

        CoroutineScope(Dispatchers.Main).launch {
            feed.startFeedAsync(this).consumeEach { result ->
                if (result.success == true && result.data != null) {
                    logInfo(this@NineSSOLogin, "Nine login refresh token feed loaded successfully")
                    saveTokens(nnConfig.preferences, result.data?.accessToken, result.data?.refreshToken)
                    callback?.invoke(true)
                    callback = null
                } else {
                    val error = result.error
                    if (error != null) {
                        logErrorWithThrowable(this@NineSSOLogin, error, "Problem loading nine login refresh token feed")
                    } else {
                        logError(this@NineSSOLogin, "Problem loading nine login refresh token feed")
                    }
                    // Only a 401 clears the stored tokens and reports false. Any other failure,
                    // such as a 500 or an error with no status code, keeps the tokens and reports
                    // true, so the caller carries on with the existing session.
                    if (result.statusCode == 401) {
                        logInfo(this@NineSSOLogin, "Response code 401 : deleting user..")
                        clearTokens(nnConfig)
                        callback?.invoke(false)
                    } else {
                        callback?.invoke(true)
                    }
                    callback = null
                }
            }
        }
    }

    /**
     * Marks the user as logged out first, then calls the logout endpoint, sending the access token
     * as a cookie.
     */
    fun logout(c: (Boolean) -> Unit) {
        logInfo(this, "logout")
        var callback: ((Boolean) -> Unit)? = c
        val nnConfig = config ?: return
        // postValue is delivered later on the main thread, so isLoggedIn can still return true
        // immediately after this call.
        loginState.postValue(false)
        // Read here, before clearTokens below removes it, so the cookie still carries the token.
        val accessToken = nnConfig.preferences.getString("web_sso_access_token", "") ?: ""

        val logoutProvider = RemoteFeedLoader()
        val logoutConfig = RequestConfig(
            url = "${nnConfig.baseUrl}/api/logout?client_id=${nnConfig.clientId}",
            headerBuilder = RequestHeaders().apply {
                addHeader("Cookie", "_nine_login=${accessToken}")
            },
            cacheEnabled = false,
            feedName = "NINE_WEB_LOGOUT_FEED"
        )
        logoutProvider.setConfig(logoutConfig)
        val provider = FeedConfig(loadingStrategy = LoadingStrategy.NETWORK_ONLY, provider = logoutProvider)
        val feed = EmptyFeedParser(provider)
        logoutFeed = feed

        CoroutineScope(Dispatchers.Main).launch {
            feed.startFeedAsync(this).consumeEach { result ->
                if (result.success == true && result.data != null) {
                    logInfo(this@NineSSOLogin, "Nine logout feed successful")
                    callback?.invoke(true)
                    callback = null
                } else {
                    val error = result.error
                    if (error != null) {
                        logErrorWithThrowable(this@NineSSOLogin, error, "Problem loading nine logout feed")
                    } else {
                        logError(this@NineSSOLogin, "Problem loading nine logout feed")
                    }
                    callback?.invoke(false)
                    callback = null
                }
            }
        }
        // Runs as soon as the request is launched, not when it completes, so local tokens are gone
        // whatever the server answers.
        clearTokens(nnConfig)
    }

    /**
     * Also sets loginState to true. apply writes to disk asynchronously, but reads from this
     * preferences object see the new values at once.
     */
    private fun saveTokens(preferences: SharedPreferences, accessToken: String?, refreshToken: String?): Unit {
        loginState.postValue(true)
        preferences.edit().apply {
            putString("web_sso_access_token", accessToken)
            putString("web_sso_refresh_token", refreshToken)
            apply()
        }
    }

    /**
     * Also removes a user id key that is not written in this object. commit writes synchronously
     * on the calling thread. loginState is left unchanged, so a 401 on refresh does not flip it.
     */
    private fun clearTokens(config: NineSSOConfig) {
        config.preferences.edit().apply {
            remove("web_sso_user_id")
            remove("web_sso_access_token")
            remove("web_sso_refresh_token")
            commit()
        }
    }

    fun isLoggedIn(): Boolean {
        // loginState starts unset, so after a process restart this returns false until saveTokens
        // runs, even when hasRefreshToken is true.
        return loginState.value == true
    }

    /**
     * Set to true only by saveTokens and to false only by logout.
     */
    val loginState: MutableLiveData<Boolean> = MutableLiveData()

}
