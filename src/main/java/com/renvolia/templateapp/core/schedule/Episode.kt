/*
 * Models one scheduled programme read from JSON and exposes it as a playable MediaService.
 * gsonPostProcess adds a catch-up source built from catchupAudioUrl and copies id, title,
 * description and an image into the MediaService fields. ScheduleResponse separately fills
 * startTimeMs, endTimeMs and dayOfTheYear from the string times.
 */
package com.renvolia.templateapp.core.schedule

import app.media2.MediaService
import app.postprocess.GsonPostProcessable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.renvolia.templateapp.core.AppCore
import utils.isLessThan

class Episode : MediaService(),
    GsonPostProcessable {

    @Expose(serialize = false, deserialize = false) var dayOfTheYear: Int = 0

    @SerializedName("id") var episodeId: String? = null
    @SerializedName("title") var episodeTitle: String? = null
    @SerializedName("description") var episodeDescription: String? = null
    @SerializedName("imageUrl") var episodeImageUrl: String? = null

    var startTime: String? = null
    @Expose(serialize = false, deserialize = false) var startTimeMs: Long? = null
    var endTime: String? = null
    @Expose(serialize = false, deserialize = false) var endTimeMs: Long? = null
    var segments: String? = null
    var seriesId: String? = null

    var catchupAudioUrl: String? = null

    var images: List<Image>? = null

    val squareImage: String? get() {
        images?.forEach {
            if (it.type == Image.Type.SQUARE) return it.url
        }
        return null
    }

    /**
     * Takes the first widescreen image, else episodeImageUrl, so theImageUrl below falls back from
     * square to widescreen to episodeImageUrl.
     */
    val widescreenImage: String? get() {
        images?.forEach {
            if (it.type == Image.Type.WIDESCREEN) return it.url
        }
        return episodeImageUrl
    }

    val isNowPlaying: Boolean get() {
        val now = System.currentTimeMillis()
        // Missing times make this false, and both bounds are exclusive, so the exact start
        // millisecond does not count as now.
        return (now > (startTimeMs ?: Long.MAX_VALUE)) && (now < (endTimeMs ?: 0))
    }

    val isInPast: Boolean get() = endTimeMs.isLessThan(System.currentTimeMillis())

    override fun gsonPostProcess() {
        // add the catchup source to this episode
        addSource(OnDemandSource(
            AppCore.getPlayerForUrl(catchupAudioUrl, "audio/mpeg", true),
            AppCore.getPlayerForUrl(catchupAudioUrl, "audio/mpeg", true)))

        theId = episodeId
        theTitle = episodeTitle
        theDescription = episodeDescription

        theImageUrl = squareImage ?: widescreenImage
    }

}
