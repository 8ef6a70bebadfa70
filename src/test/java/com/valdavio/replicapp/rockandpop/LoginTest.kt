/*
 * Copies the stub feeds into a temporary folder and rewrites the copied startup JSON so that login
 * is required. It then serves that copy and checks that the app starts on the sign-in screen with
 * no valid session. After a sign-in step it checks that the app reaches home with a valid session.
 * Every check sits inside the server's use block, so the feeds are still served while the app
 * reads them.
 */
package com.valdavio.replicapp.rockandpop

import app.login.LoginCoordinator
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import signin.SignInActivity
import java.io.File
import java.nio.file.Paths

/** From the app's start: a required login shows the sign-in page, and once the user signs in, home. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    /**
     * JUnit gives each test a fresh folder and removes it afterwards, so editing the startup file
     * here never changes the shared stub files.
     */
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun requiredLoginLeadsThroughTheSignInPageToHome() {
        val feeds = folder.newFolder("feeds")
        // The stubs.dir system property falls back to a relative "stubs" directory; the target
        // folder starts empty, so copyRecursively has nothing to overwrite.
        Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toFile().copyRecursively(feeds)
        val startup = File(feeds, "startup/com.valdavio.replicapp.rockandpop.json")
        // The search text must match the stub's cmp entry exactly, spacing included; if it
        // doesn't, replace leaves the file as it was and the test fails at the first assertion
        // instead.
        startup.writeText(startup.readText().replace("\"cmp\": {\"type\": \"default\"},", "\"cmp\": {\"type\": \"default\"}, \"login\": {\"loginApp\": \"required\"},"))
        FeedServer(feeds.toPath(), FeedServer.DEFAULT_PORT).use {
            // launch returns the started screens in order, and the last one is where the app's
            // start ended: it must be the sign-in screen.
            assertTrue(AppRunner.launch().last().activity is SignInActivity)
            assertFalse(LoginCoordinator.isSessionValid())
            AppRunner.step("signin:listener@example.com")
            assertTrue(AppRunner.top() is HomeActivity)
            assertTrue(LoginCoordinator.isSessionValid())
        }
    }
}
