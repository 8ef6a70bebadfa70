package com.valdavio.replicapp.rockandpop

import app.bootstrap.AppBootstrap
import app.login.LoginFacade
import com.renvolia.templateapp.ninessologin.view.activity.loginwebview.LoginWebViewActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * From the app's start on the login configuration (stubs/feeds-login): the SSO page signs
 * the user in, which stores the tokens of the code exchange and its refresh; settings' Log out
 * clears them.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SsoLoginTest {

    @Test
    fun ssoSignInStoresTheTokensAndLogOutClearsThem() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-login")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            // The consent notice comes first, then the account's sign-in, then the SSO page
            AppRunner.step("Agree to all")
            AppRunner.step("signin:listener@example.com")
            assertTrue(AppRunner.top() is LoginWebViewActivity)
            AppRunner.step("signin:listener")
            assertTrue(AppRunner.top() is HomeActivity)
            val preferences = AppBootstrap.components!!.preferences
            assertNotNull(preferences.getString("web_sso_access_token", null))
            assertNotNull(preferences.getString("web_sso_refresh_token", null))
            assertTrue(LoginFacade.isLoggedIn())

            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(AppRunner.top()!!, File("target/screens/SsoLoginTest-menu.png"))
            AppRunner.step("Settings")
            AppRunner.step("Log out")
            assertNull(preferences.getString("web_sso_refresh_token", null))
            assertFalse(LoginFacade.isLoggedIn())
        }
    }
}
