package com.valdavio.replicapp.rockandpop

import android.content.Intent
import android.os.Looper
import android.graphics.drawable.TransitionDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.binding.HeroSlidesBindings
import app.binding.bind
import app.bootstrap.ViewIds
import app.hero2.HeroAdapter
import app.webview.WebViewFragment
import com.renvolia.templateapp.core.AppCore
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.schedule.getTime
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.view.view.VeltaRioItemRecyclerView
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import home.HomeFragment
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths
import java.time.Duration

/** From the app's start on the served feeds: hero and belts with their images, the now-playing slide's texts and more info, the drawer's entries, the rate entry. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class HomeScreenTest {

    private fun views(root: View): List<View> =
        listOf(root) + if (root is android.view.ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    @Test
    fun homeShowsHeroAndBeltsAndTheMenuOpensEachFeature() {
        val feeds = Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds")
        FeedServer(feeds, FeedServer.DEFAULT_PORT).use {
            val home = AppRunner.launch().last().activity as HomeActivity

            // B1: the hero pager has its slides, and there is one belt for each home feature with content.
            val hero = views(home.findViewById(ViewIds.heroContainer)).filterIsInstance<ViewPager2>().single()
            assertTrue(hero.adapter!!.itemCount > 0)
            assertEquals(3, home.findViewById<RecyclerView>(ViewIds.veltaRio).adapter!!.itemCount)
            assertTrue(AppRunner.textsOf(home.window.decorView).contains("Rock links"))
            // As when its content changes, a belt's list is bound again, with a new snap helper.
            val belt = views(home.window.decorView).filterIsInstance<VeltaRioItemRecyclerView>().first()
            val links = AppCore.getCurrentFeaturesByType(Startup.FeatureType.WEB).first()
            belt.bind(links, Startup.LayoutType.THEME_ONE, home, null)
            assertEquals(2, belt.adapter!!.itemCount)

            // B1: each hero slide, the links' thumbnails, the station tiles and the drawer's station logos show their served images.
            HeroSlidesBindings.cancelHeroSlideTimer()
            val slides = (hero.adapter as HeroAdapter).getHeroSlides().size
            val pages = hero.getChildAt(0) as RecyclerView
            for (slide in 0 until slides) {
                hero.setCurrentItem(hero.currentItem - hero.currentItem % slides + slide, false)
                AppRunner.settle(500)
                assertTrue("hero slide $slide", views(pages.findViewHolderForAdapterPosition(hero.currentItem)!!.itemView).any { (it as? ImageView)?.drawable is TransitionDrawable })
            }
            // The now-playing slide shows the show on air and its time, and its more info opens the schedule at that show.
            hero.setCurrentItem(hero.currentItem - hero.currentItem % slides, false)
            AppRunner.settle(500)
            val show = ScheduleFeedRepo.getCurrentShow()!!
            assertEquals(listOf("On air", show.episodeTitle, show.getTime()), AppRunner.textsOf(pages.findViewHolderForAdapterPosition(hero.currentItem)!!.itemView))
            AppRunner.step("More info")
            val schedule = AppRunner.top() as ScheduleActivity
            assertEquals(show.episodeTitle, AppRunner.textsOf(schedule.window.decorView).first())
            AppRunner.step("back")

            val loaded = views(home.window.decorView).filter { (it as? ImageView)?.drawable is TransitionDrawable }
            assertTrue(loaded.any { it.id == ViewIds.thumbnail })
            assertTrue(loaded.any { it.id == ViewIds.logo && it.contentDescription == "Pop FM" })
            assertTrue(loaded.any { it.parent.parent.let { list -> list is View && list.id == ViewIds.stationList } })

            // B3: the menu button opens the drawer with the menu features; a tap opens the feature's screen.
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(home, File("target/screens/HomeScreenTest-menu.png"))
            // The entries below the screen's end come in as the list scrolls.
            val list = home.findViewById<RecyclerView>(com.renvolia.templateapp.R.id.drawer_list)
            val menu = AppRunner.textsOf(list).toMutableList()
            while (list.canScrollVertically(1)) {
                list.scrollBy(0, list.height / 2)
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                menu += AppRunner.textsOf(list).dropWhile { it != menu.last() }.drop(1)
            }
            assertEquals(listOf("Home", "News", "Podcasts", "Recently played", "Schedule", "Favourites", "Social", "Videos", "Sleep timer", "Alarm", "About Rock FM", "Frequencies", "Our apps", "Rate the app", "Contact the studio", "Record a message", "Settings"), menu)

            // B7: the rate entry sends the store page out of the app.
            AppRunner.step("Rate the app")
            val store = AppRunner.outgoing.last()
            assertEquals(Intent.ACTION_VIEW, store.action)
            assertEquals("http://127.0.0.1:8089/store/app.html", store.dataString)

            AppRunner.step("About Rock FM")
            assertTrue(home.contentFragment.currentStack.currentFragment is WebViewFragment)
            // Back goes from the feature's screen to the home, not out of the app.
            AppRunner.step("back")
            assertTrue(home.contentFragment.currentStack.currentFragment is HomeFragment)
            assertTrue(!home.isFinishing)
        }
    }
}
