package com.valdavio.replicapp.rockandpop

import android.app.Notification
import app.media2.Player
import feedserver.FeedServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * The README's start command: serves the feeds from stubs/feeds, starts the app from its manifest,
 * prints the texts of each activity shown (and of a dialog left showing) and saves its screenshot under target/screens.
 * Then runs the steps of start.steps, separated by ';' (a text to tap, back, type:<text>, wait:<seconds>,
 * notification:<action title>, media:<play|pause|stop|next|previous>, widget:<button>, cast:<device>, time:<HH:mm|+minutes>), printing the screen each one leaves,
 * and after wait:, notification:, media:, widget: and cast: the player's state and the notification's texts.
 * Run with: mvn -B -q test -Dtest=AppStart [-Dstart.uri=<deep link>] [-Dstart.steps=<step>;<step>]
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStart {

    private var screens = 0

    @Test
    fun start() {
        FeedServer(Paths.get(System.getProperty("feeds.dir", Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds").toString())), FeedServer.DEFAULT_PORT).use {
            val shown = AppRunner.launch(System.getProperty("start.uri"))
            shown.forEach { screen ->
                val file = File("target/screens/${++screens}-${screen.activity.javaClass.simpleName}.png")
                AppRunner.screenshot(screen.activity, file)
                println("== ${screen.activity.javaClass.name} (screenshot: $file)")
                screen.texts.forEach { println("   $it") }
            }
            printDialog()
            System.getProperty("start.steps").orEmpty().split(';').map { it.trim() }.filter { it.isNotEmpty() }.forEach { step ->
                println("-- step: $step")
                runCatching { AppRunner.step(step) }.onFailure { println("== step \"$step\" failed: ${it.message}"); throw it }
                if (step.startsWith("notification:") || step.startsWith("media:") || step.startsWith("widget:") || step.startsWith("cast:") || step.startsWith("wait:")) printPlayer()
                printScreen()
            }
        }
    }

    /** Prints the activity on top, the fragments it shows and its texts, with a screenshot, then a dialog showing over it. */
    private fun printScreen() {
        val activity = AppRunner.top() ?: return println("== the app has closed its last activity")
        val fragments = AppRunner.fragmentsOf(activity).takeIf { it.isNotEmpty() }?.joinToString(" > ", " [", "]").orEmpty()
        val file = File("target/screens/${++screens}-${activity.javaClass.simpleName}.png")
        AppRunner.screenshot(activity, file)
        println("== ${activity.javaClass.name}$fragments (screenshot: $file)")
        AppRunner.textsOf(activity.window.decorView).forEach { println("   $it") }
        printDialog()
    }

    private fun printPlayer() {
        println("== player: ${Player.getPlaybackState()}")
        AppRunner.notifications().forEach { notification ->
            val texts = listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).mapNotNull { notification.extras.getCharSequence(it) }
            println("== notification: ${texts.joinToString(" / ")} ${notification.actions.orEmpty().map { it.title }}")
        }
    }

    private fun printDialog() {
        val dialog = AppRunner.dialog() ?: return
        val file = File("target/screens/${++screens}-dialog.png")
        AppRunner.screenshot(dialog.window!!.decorView, file)
        println("== dialog shown over it (screenshot: $file)")
        AppRunner.textsOf(dialog.window!!.decorView).forEach { println("   $it") }
    }
}
