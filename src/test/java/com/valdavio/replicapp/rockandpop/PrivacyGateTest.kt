/*
 * Serves the onboarding startup and checks that the first screen is the privacy gate, with no
 * agreement recorded. Accepting it moves on to the areas screen, records the agreement and stops
 * the gate from showing.
 */
package com.valdavio.replicapp.rockandpop

import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.view.activity.areas.AreasActivity
import com.renvolia.templateapp.view.activity.privacypolicy.PrivacyPolicyActivity
import feedserver.FeedServer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/** From the app's start on the onboarding startup: the privacy gate shows first; accepting it goes on and is remembered. */
@RunWith(RobolectricTestRunner::class)
class PrivacyGateTest {

    @Test
    fun acceptingTheGateGoesOnAndIsRemembered() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-onboarding"), FeedServer.DEFAULT_PORT).use {
            assertTrue(AppRunner.launch().last().activity is PrivacyPolicyActivity)
            assertFalse(AppCore.hasAgreedPrivacyPolicy())
            AppRunner.step("Accept")
            // Accepting goes straight on to the areas screen, the next onboarding step.
            assertTrue(AppRunner.top() is AreasActivity)
            assertTrue(AppCore.hasAgreedPrivacyPolicy())
            // shouldShowPrivacyGate turns false once agreement is stored, which is what keeps the
            // gate away on later starts.
            assertFalse(AppCore.shouldShowPrivacyGate())
        }
    }
}
