package com.renvolia.templateapp.core

import com.renvolia.templateapp.core.startup.Startup
import app.model.player.GenericPlayer
import app.model.player.MediaSource
import app.model.player.PreRollAd

/**
 * Builds media sources from startup data. Stream and track info come back as the player engines
 * that play them.
 */
interface StartupApi {
    fun getStreamInfo(): GenericPlayer<*, MediaSource>

    fun getTrackInfo(): GenericPlayer<*, PreRollAd>

    fun createRequest(streamUrl: String, name: String, isAudio: Boolean): MediaSource

    fun createStationLink(station: Startup.Station): MediaSource

    fun createSecondaryStationLink(station: Startup.Station): MediaSource

    fun createLink(url: String?, mimeType: String?, persistPlaybackPosition: Boolean): MediaSource

    fun createStationRequest(station: Startup.Station): MediaSource

    fun setObleNoSdk(obleNo: Startup.ObleNoSdk?)
}
