package com.valdavio.replicapp.rockandpop

import android.widget.CheckBox
import app.push.TopicManager
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.activity.categories.CategoriesActivity
import feedserver.FeedServer
import messaging.MessagingServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Paths

/**
 * From the app's start on the onboarding startup: the topics screen lists the feeds' topics;
 * a tap on one subscribes the app to it at the messaging server (TopicManager through Firebase
 * Messaging) and stores it, so that the topics screen reopened from Settings shows it chosen; a
 * second tap unsubscribes it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class TopicsTest {

    @Test
    fun aChosenTopicIsSubscribedAndStillChosenWhenReopened() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-onboarding"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Accept")
            AppRunner.step("South")
            val topic = TopicManager.getFeedTopicsList().single()
            assertEquals("rock_news_local", topic.topicId)
            assertEquals(false, topic.subscribed.get())
            AppRunner.step("Local news")
            assertTrue(MessagingServer.subscribedTopics().contains("rock_news_local"))
            assertTrue(TopicManager.isTopicSubscribed("rock_news_local"))

            AppRunner.step("Continue")
            AppRunner.step("Pop FM")
            AppRunner.step("Open menu")
            // The drawer slides in as it is drawn.
            AppRunner.screenshot(AppRunner.top()!!, File("target/screens/TopicsTest-menu.png"))
            AppRunner.step("Settings")
            AppRunner.step("Notifications")
            val topics = AppRunner.top() as CategoriesActivity
            assertTrue(topics.findViewById<CheckBox>(R.id.check_box).isChecked)
            AppRunner.step("Local news")
            assertFalse(MessagingServer.subscribedTopics().contains("rock_news_local"))
            assertFalse(TopicManager.isTopicSubscribed("rock_news_local"))
        }
    }
}
