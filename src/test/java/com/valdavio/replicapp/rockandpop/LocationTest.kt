package com.valdavio.replicapp.rockandpop

import app.media2.Player
import app.model.player.MediaSource
import com.renvolia.templateapp.core.AppCore
import feedserver.FeedServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Paths

/**
 * A startup whose station selection uses the location waits at start for the device's location, then
 * starts on the station nearest to it, whose stream URL takes the location for its #LAT# and #LON#.
 */
@RunWith(RobolectricTestRunner::class)
class LocationTest {

    @Test
    fun theLocationPicksTheNearestStationAndFillsItsStreamUrl() {
        FeedServer(Paths.get(System.getProperty("stubs.dir", "stubs"), "feeds-location"), FeedServer.DEFAULT_PORT).use {
            AppRunner.launch()
            // Near Bayport: Pop FM's transmitter, not Rock FM's in Northtown, the first station.
            AppRunner.step("location:50.8,-1.9")
            AppRunner.step("wait:2")
            assertEquals("pop", AppCore.currentStation?.stationId)
            val played = Player.getConfig().playerProviderRouter.getCurrentPlayer().bearer as MediaSource
            assertEquals("http://127.0.0.1:8089/streams/pop.wav?lat=50.8&lon=-1.9", played.mediaUrl)
        }
    }
}
