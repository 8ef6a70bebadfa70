package com.valdavio.replicapp.rockandpop

import feedserver.FeedServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command: serves the feeds from stubs/feeds, starts the app from its manifest,
 * prints the texts of each activity shown (and of a dialog left showing) and saves its screenshot under target/screens.
 * Run with: mvn -B -q test -Dtest=AppStart [-Dstart.uri=<deep link>]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    @Test
    fun start() {
        FeedServer(Paths.get(System.getProperty("feeds.dir", Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toString())), FeedServer.DEFAULT_PORT).use {
            val shown = AppRunner.launch(System.getProperty("start.uri"))
            shown.forEachIndexed { index, screen ->
                val name = screen.activity.javaClass.simpleName
                val file = File("target/screens/${index + 1}-$name.png")
                AppRunner.screenshot(screen.activity, file)
                println("== ${screen.activity.javaClass.name} (screenshot: $file)")
                screen.texts.forEach { println("   $it") }
            }
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { dialog ->
                println("== dialog shown over it")
                AppRunner.textsOf(dialog.window!!.decorView).forEach { println("   $it") }
            }
        }
    }
}
