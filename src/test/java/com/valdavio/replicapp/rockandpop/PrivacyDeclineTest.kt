/*
 * Serves the onboarding startup, where the privacy gate shows first. Declining shows the declined
 * page and records no agreement. Closing the app from that page takes the privacy activity off the
 * top and still leaves the agreement unset.
 */
package com.valdavio.replicapp.rockandpop

import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.privacypolicy.PrivacyPolicyActivity
import com.renvolia.templateapp.view.fragment.privacypolicy.PrivacyPolicyDeclinedFragment
import feedserver.FeedServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** From the app's start on the onboarding startup: declining the gate shows the declined page; declining again closes the app. */
@RunWith(RobolectricTestRunner::class)
class PrivacyDeclineTest {

    @Test
    fun decliningShowsTheDeclinedPage() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-onboarding"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Decline")
            val declined = AppRunner.shown<PrivacyPolicyDeclinedFragment>().requireView()
            assertTrue(AppRunner.textsOf(declined).contains("You have declined"))
            // Declining must not count as agreement, or the gate would be skipped on the next
            // start.
            assertFalse(AppCore.hasAgreedPrivacyPolicy())
            AppRunner.step("Close app")
            // After Close app the privacy activity is no longer on top, and the check that follows
            // shows the decline still left no agreement.
            assertFalse(AppRunner.top() is PrivacyPolicyActivity)
            assertFalse(AppCore.hasAgreedPrivacyPolicy())
        }
    }
}
