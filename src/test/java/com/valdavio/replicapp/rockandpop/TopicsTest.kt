package com.valdavio.replicapp.rockandpop

import app.push.TopicManager
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/**
 * Job A8 from the app's start on the onboarding startup: the topics screen lists the feeds' topics;
 * a tap on one turns its subscription on (which TopicManager hands to Firebase), a second one off.
 */
@RunWith(RobolectricTestRunner::class)
class TopicsTest {

    @Test
    fun tappingATopicTurnsItsSubscriptionOnAndOff() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-onboarding"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            AppRunner.step("Accept")
            AppRunner.step("North")
            val topic = TopicManager.getFeedTopicsList().single()
            assertEquals("rock_news_local", topic.topicId)
            assertEquals(false, topic.subscribed.get())
            AppRunner.step("Local news")
            assertEquals(true, topic.subscribed.get())
            AppRunner.step("Local news")
            assertEquals(false, topic.subscribed.get())
        }
    }
}
