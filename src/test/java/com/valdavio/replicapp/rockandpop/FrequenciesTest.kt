package com.valdavio.replicapp.rockandpop

import android.location.Location
import android.location.LocationManager
import app.frequencies.FrequenciesFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The menu's frequencies list the station's transmitters as the feature gives them, asks
 * for the location, and once the device reports one lists the nearest first.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class FrequenciesTest {

    @Test
    fun frequenciesAreSortedByDistanceFromTheLocation() {
        Screens.fromHome { home ->
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/FrequenciesTest-menu.png"))
            AppRunner.step("Frequencies")
            fun frequencies() = AppRunner.textsOf(AppRunner.shown<FrequenciesFragment>().requireView()).filter { it.endsWith(" FM") }
            assertEquals(listOf("98.1 FM", "97.3 FM", "102.4 FM"), frequencies())

            AppRunner.step("permission:allow")
            // Near Bayport: the coast transmitter, then the capital's, then the north's.
            val near = Location(LocationManager.GPS_PROVIDER).apply { latitude = 50.8; longitude = -1.9; time = System.currentTimeMillis() }
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).simulateLocation(near)
            Screens.settle(500)
            assertEquals(listOf("102.4 FM", "97.3 FM", "98.1 FM"), frequencies())
        }
    }
}
