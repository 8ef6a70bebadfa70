package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.startup.Startup
import player.MediaRequest
import app.model.player.MediaSource
import player.TrackInfo

/**
 * Builds media requests and sources from startup data. Stream and track info come back as
 * MediaRequest objects.
 */
interface StartupApi {
    fun getStreamInfo(): MediaRequest<*, MediaSource>

    fun getTrackInfo(): MediaRequest<*, TrackInfo>

    fun createRequest(streamUrl: String, name: String, isAudio: Boolean): MediaSource

    fun createStationLink(station: Startup.Station): MediaSource

    fun createStationRequest(station: Startup.Station): MediaSource

    fun setObleNoSdk(obleNo: Startup.ObleNoSdk)
}
