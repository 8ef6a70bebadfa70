/*
 * Wraps one parsed feed entry with its feature and feed settings and classifies it as text, audio
 * or video from the MIME type of its fallback media source.
 */
package com.renvolia.templateapp.core.news

import app.media2.MediaService
import app.model.MediaInfo2
import com.renvolia.templateapp.core.startup.Startup

open class NewsItem(
    val item: MediaInfo2,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed
) : MediaService() {

    enum class NewsType { TEXT, AUDIO, VIDEO }

    // properties set from parsing
    var guid: String? = null
    var publishDate: String? = null
    var publishDateMs: Long = 0

    private val mimeType: String?
        get() = when (val mediaSource = sourceForService) {
            is MediaService.MediaSource -> mediaSource.fallbackMediaSource?.mimeType
            else -> null
        }

    private val isAudio: Boolean
        get() = mimeType?.contains("audio") == true

    private val isVideo: Boolean
        get() = mimeType?.contains("video") == true

    /**
     * Video is checked first; an item with no media source or no MIME type counts as TEXT.
     */
    fun getNewsType(): NewsType = when {
        isVideo -> NewsType.VIDEO
        isAudio -> NewsType.AUDIO
        else -> NewsType.TEXT
    }

    fun shouldOpenInExternalBrowser(): Boolean {
        // A null setting counts as false.
        return feature.openLinksInExternalBrowser == true
    }

}
