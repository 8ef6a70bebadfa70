package com.valdavio.replicapp.rockandpop

import android.webkit.WebView
import app.webview.WebViewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The menu's web feature opens the web page screen, which loads the feature's first link in the app's web view. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class WebPageTest {

    @Test
    fun webFeatureLoadsItsUrlInTheWebView() {
        Screens.fromHome { home ->
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/WebPageTest-menu.png"))
            AppRunner.step("About Rock FM")
            val web = Screens.views(AppRunner.shown<WebViewFragment>().requireView()).filterIsInstance<WebView>().single()
            assertEquals("http://127.0.0.1:8089/web/rock-about.html", shadowOf(web).lastLoadedUrl)
        }
    }
}
