package com.valdavio.replicapp.rockandpop

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The menu's apps screen shows the station's other apps; a tap launches one that is installed, else opens its store page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class OtherAppsTest {

    @Test
    fun anAppTileLaunchesTheAppOrOpensItsStorePage() {
        // The device has the Pop FM player, not the quiz.
        val player = ComponentName("com.example.popfm", "com.example.popfm.MainActivity")
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        packages.installPackage(PackageInfo().apply { packageName = player.packageName })
        packages.addActivityIfNotPresent(player)
        packages.addIntentFilterForActivity(player, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        Screens.fromHome { home ->
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/OtherAppsTest-menu.png"))
            AppRunner.step("Our apps")
            AppRunner.step("Pop FM player")
            assertEquals(player, AppRunner.outgoing.last().component)

            AppRunner.step("Rock quiz")
            val store = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("http://127.0.0.1:8089/store/rockquiz.html", store.dataString)
        }
    }
}
