/*
 * Models one now-playing track read by Gson and adapts it into a media item. Gson fills the raw
 * string fields. gsonPostProcess then derives millisecond start, duration and end times, a short
 * start time string, an id, title, description, image and a preview source. The TrackType
 * properties read back from those fields. One DateFormatter in the companion object parses all
 * times.
 */
package com.renvolia.templateapp.core.tracks

import app.datetime.DateFormatter
import app.datetime.formatShortTime
import app.media2.MediaService
import app.postprocess.GsonPostProcessable
import com.google.gson.annotations.SerializedName
import app.util.log.logWarnWithThrowable
import com.renvolia.templateapp.core.AppCore
import framework.utils.extensions.sha1

open class NowPlaying : MediaService(), TrackType, GsonPostProcessable {
    // Models
    @SerializedName("title")
    var trackTitle: String? = null
    @SerializedName("artist")
    var trackArtist: String? = null
    @SerializedName("duration")
    var trackDuration: String? = null
    @SerializedName("imageUrl")
    var trackImageUrl: String? = null
    @SerializedName("previewUrl")
    var trackPreviewUrl: String? = null
    /**
     * Has no SerializedName, so Gson matches it by the field name itself.
     */
    var itunesTrackUrl: String? = null
    @SerializedName("type")
    var trackType: String? = null
    @SerializedName("time")
    var trackTime: String? = null
    @SerializedName("status")
    var trackStatus: TrackStatus? = null

    // Properties
    override var startTimeMs: Long = 0
    override var endTimeMs: Long = 0
    override var durationMs: Long = 0
    @SerializedName("startTimeStr")
    var trackStartTimeStr: String? = null

    override val artist: String? get() = trackArtist

    override val previewUrl: String? get() = trackPreviewUrl

    override val iTunesTrackUrl: String? get() = itunesTrackUrl

    override val type: String? get() = trackType

    override val time: String? get() = trackTime

    override val status: TrackStatus? get() = trackStatus

    override val startTimeStr: String? get() = trackStartTimeStr

    /**
     * Start time comes from parsing trackTime. The value from parseDuration is multiplied by 1000,
     * so 210 gives a durationMs of 210000 and an end 210000 after the start. With no
     * trackDuration, durationMs is 0 and the end equals the start. Any exception logs a warning
     * and skips every later step, leaving those fields unset.
     */
    override fun gsonPostProcess() {
        try {
            // get start time in milliseconds and the end time
            dtm.parse(trackTime)?.let { sd ->
                startTimeMs = sd.time
                durationMs = (trackDuration?.let { dtm.parseDuration(it).toLong() * 1000 } ?: 0)
                endTimeMs = startTimeMs + durationMs

                trackStartTimeStr = formatShortTime(sd)
            }

            // handle preview
            val previewUrl = trackPreviewUrl

            // set id
            val id = "$trackTitle$trackArtist".sha1()
            // The id is the SHA-1 of title then artist, so the same pair always gives the same id;
            // a null part becomes the text null.
            theId = id

            // set title
            theTitle = trackTitle

            // set description
            theDescription = trackArtist

            // set image
            theImageUrl = trackImageUrl

            // add preview sources
            val hqSource = AppCore.getPlayer(previewUrl, "audio/mp3", false)
            val lqSource = AppCore.getPlayer(previewUrl, "audio/mp3", false)
            // A source is added only when at least one player came back non-null.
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
        val dtm = DateFormatter()
    }
}
