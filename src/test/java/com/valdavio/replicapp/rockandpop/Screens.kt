package com.valdavio.replicapp.rockandpop

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths
import java.time.Duration

/** Finds what a screen shows after the app has been driven to it, for the content-screen tests. */
object Screens {

    /** Starts the app on the served feeds and hands [use] the home screen it reaches, the server still up. */
    fun fromHome(use: (HomeActivity) -> Unit) {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds"), FeedServer.DEFAULT_PORT).use {
            use(AppRunner.launch().last().activity as HomeActivity)
        }
    }

    /** Lets the main looper run (feeds load, lists bind, player events arrive) for about [millis]. */
    fun settle(millis: Long = 3000) {
        repeat((millis / 100).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            AppRunner.runStartedServices()
            Thread.sleep(20)
        }
    }

    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The data bindings of the given class under [root], in layout order (the rows of a list). */
    inline fun <reified T : ViewDataBinding> bindings(root: View): List<T> =
        views(root).mapNotNull { DataBindingUtil.getBinding<ViewDataBinding>(it) as? T }
}
