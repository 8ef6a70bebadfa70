package sso

import android.content.SharedPreferences
import app.lifecycle.LifecycleHost

/**
 * Settings of the Nine SSO login: the login server, this app's client id and redirect uri, the
 * host whose current activity opens the browser, the preferences that keep the tokens, and the
 * callback run once login is complete.
 */
class NineSSOConfig(
    val baseUrl: String,
    val clientId: String,
    val redirectUri: String,
    val host: LifecycleHost,
    val preferences: SharedPreferences,
    val callback: () -> Unit
)
