package com.valdavio.replicapp.rockandpop

import androidx.recyclerview.widget.RecyclerView
import app.bootstrap.ViewIds
import app.adverts.admanager.BannerAdView
import com.renvolia.templateapp.view.activity.home.HomeActivity
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.nio.file.Paths

/** From the app's start: the home's MPU advert among its belts. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MpuAdvertTest {

    @Test
    fun homeShowsTheMpuPlaceholderBetweenItsBelts() {
        // The advert startup's home names an Ad Manager MPU at index 1: it stands between the two
        // belts, and shows the SDK's placeholder.
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-adverts"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            awaitSplashAdvert()
            AppRunner.step("Close")
            val belts = (AppRunner.top() as HomeActivity).findViewById<RecyclerView>(ViewIds.veltaRio)
            assertEquals(3, belts.adapter!!.itemCount)
            val mpu = advertsOf(belts, BannerAdView::class.java).single()
            assertEquals(1, belts.getChildAdapterPosition(belts.findContainingItemView(mpu)!!))
            assertTrue(AppRunner.textsOf(mpu).contains("Advert"))
        }
    }
}
