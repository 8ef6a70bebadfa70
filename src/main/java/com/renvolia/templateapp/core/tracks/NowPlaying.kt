package com.renvolia.templateapp.core.tracks

import app.datetime.DateFormatter
import app.datetime.formatShortTime
import app.media2.MediaService
import app.postprocess.GsonPostProcessable
import log.logWarnWithThrowable
import com.renvolia.templateapp.core.AppCore
import framework.utils.extensions.sha1

/**
 * Built by Gson; gsonPostProcess then derives the timing and media fields from the raw strings.
 */
open class NowPlaying : MediaService(), TrackType, GsonPostProcessable {
    // Models
    @get:JvmName("getTrackTitle")
    var title: String? = null
    @get:JvmName("getTrackArtist")
    var artist: String? = null
    @get:JvmName("getTrackDuration")
    var duration: String? = null
    @get:JvmName("getTrackImageUrl")
    var imageUrl: String? = null
    @get:JvmName("getTrackPreviewUrl")
    var previewUrl: String? = null
    var itunesTrackUrl: String? = null
    @get:JvmName("getTrackType")
    var type: String? = null
    @get:JvmName("getTrackTime")
    var time: String? = null
    @get:JvmName("getTrackStatus")
    var status: TrackStatus? = null

    // Properties
    var startTimeMs: Long = 0
    var endTimeMs: Long = 0
    var durationMs: Long = 0
    @get:JvmName("getTrackStartTimeStr")
    var startTimeStr: String? = null

    override fun getArtist(): String? = artist

    override fun getPreviewUrl(): String? = previewUrl

    override fun getITunesTrackUrl(): String? = itunesTrackUrl

    override fun getType(): String? = type

    override fun getTime(): String? = time

    override fun getStatus(): TrackStatus? = status

    override fun getStartTimeMs(): Long? = startTimeMs

    override fun getEndTimeMs(): Long? = endTimeMs

    override fun getDurationMs(): Long? = durationMs

    override fun getStartTimeStr(): String? = startTimeStr

    override fun gsonPostProcess() {
        // Any exception is logged and swallowed; fields set before it keep their values, the rest
        // stay default.
        try {
            // get start time in milliseconds and the end time
            dtm.parse(time)?.let { sd ->
                startTimeMs = sd.time
                // The parsed duration is scaled by 1000, e.g. 210 gives 210000 ms; a missing
                // duration gives 0, so endTimeMs equals startTimeMs.
                durationMs = (duration?.let { dtm.parseDuration(it).toLong() * 1000 } ?: 0)
                endTimeMs = startTimeMs + durationMs

                startTimeStr = formatShortTime(sd)
            }

            // handle preview
            val previewUrl = previewUrl

            // set id
            val id = "$title$artist".sha1()
            // The same title and artist always give the same id; a null field joins in as the text
            // "null".
            theId = id

            // set title
            theTitle = title

            // set description
            theDescription = artist

            // set image
            theImageUrl = imageUrl

            // add preview sources
            val hqSource = AppCore.getPlayer(previewUrl, "audio/mp3", false)
            val lqSource = AppCore.getPlayer(previewUrl, "audio/mp3", false)
            // A source is added only when at least one player resolves.
            if (hqSource != null || lqSource != null) {
                addSource(MediaService.OnDemandSource(hqSource, lqSource))
            }
        } catch (e: Exception) {
            logWarnWithThrowable(
                this@NowPlaying,
                e,
                "Problem parsing track start and end time"
            )
        }
    }

    companion object {
        /**
         * One formatter shared by every instance.
         */
        val dtm = DateFormatter()
    }
}
