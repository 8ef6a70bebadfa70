package sso

import android.content.SharedPreferences
import app.lifecycle.LifecycleHost

/**
 * Settings of the Nine SSO login: the auth server, the app's client id and redirect uri, the
 * lifecycle host whose activity opens the login page, where tokens are kept, and what runs once
 * the login is done.
 */
class NineSSOConfig(
    val baseUrl: String,
    val clientId: String,
    val redirectUri: String,
    val host: LifecycleHost,
    val preferences: SharedPreferences,
    val callback: () -> Unit
)
