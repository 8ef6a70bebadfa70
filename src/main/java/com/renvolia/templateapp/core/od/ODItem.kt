/*
 * Holds one on-demand episode as a MediaService that can also be downloaded. Most download and
 * extras methods read the current source only when it is an ExtendedSource. Its fallback source
 * gives the file to download, and its preRollAd slot holds the local file once setDownloadFileUri
 * has stored it. ODStream resolves placeholders in its URL on every read.
 */
package com.renvolia.templateapp.core.od

import android.net.Uri
import download.DownloadContent
import app.media2.MediaService
import app.model.MediaInfo2
import app.model.player.ExtendedSource
import app.util.log.logWarnWithThrowable
import com.renvolia.templateapp.core.replaceUrlPlaceholders
import com.renvolia.templateapp.core.startup.Startup
import java.io.Serializable
import java.net.MalformedURLException
import java.net.URL

open class ODItem(var feed: Startup.Station.Feed,
                  var feature: Startup.Station.Feature)
    : MediaService(), DownloadContent {

    /**
     * Gives null for any other source type, so the callers below return empty strings or null, or
     * do nothing.
     */
    private fun getIPSourceForService(): ExtendedSource? {
        val source = sourceForService
        return if (source is ExtendedSource) source else null
    }

    var downloadThumbnailUri: Uri? = null
    var guid: String? = null
    var publishDate: String? = null
    var publishDateMs: Long = 0L
    var rssItem: MediaInfo2? = null

    override fun getContentSpecificExtras(): HashMap<String,Serializable> {
        val extrasMap = hashMapOf<String, Serializable>()
        // Without an ExtendedSource the map stays empty, even when guid or an image URL is set.
        getIPSourceForService()?.let {
            it.fallbackMediaSource?.mimeType?.let { t -> extrasMap["mimeType"] = t }
            // The hq URL comes from the fallback source and the lq URL from the main one.
            it.fallbackMediaSource?.mediaUrl?.let { t -> extrasMap["hq_stream_url"] = t }
            it.mediaSource?.mediaUrl?.let { t -> extrasMap["lq_stream_url"] = t }
            guid?.let { t -> extrasMap["guid"] = t }
            theImageUrl?.let { t -> extrasMap["image_url"] = t }
            theDuration?.let { t -> extrasMap["duration"] = t.toLong() }
            publishDate?.let { t -> extrasMap[EXTRA_PUB_DATE] = t }
        }
        return extrasMap
    }

    override fun getDownloadDescription() = theDescription ?: ""
    override fun getDownloadFileUri(): Uri? = getIPSourceForService()?.preRollAd?.getUri()
    override fun getDownloadFileUrl(): String = getIPSourceForService()?.fallbackMediaSource?.mediaUrl ?: ""
    override fun getDownloadImageUrl(): String = theImageUrl ?: ""
    override fun getDownloadTitle() = theTitle ?: ""
    override fun getDownloadImageUri() = downloadThumbnailUri
    override fun setDownloadFileUri(theUri: Uri?) {
        // A null Uri clears the stored file. The FileStream reuses the fallback source's mime
        // type, and nothing is stored when there is no ExtendedSource.
        getIPSourceForService()?.preRollAd = if (theUri != null) OnDemandSource.FileStream(theUri,
            getIPSourceForService()?.fallbackMediaSource?.mimeType)
        else null
    }
    override fun setDownloadImageUri(theUri: Uri?) { downloadThumbnailUri = theUri }

    class ODStream(theMediaUrl: String? = null,
                   theMimeType: String? = null,
                   persistPlaybackPosition: Boolean = true
    ) : OnDemandSource.OnDemandStream(theMediaUrl, theMimeType, persistPlaybackPosition) {

        /**
         * Computed on each read. A malformed URL is logged and returned unchanged.
         */
        override val mediaUrl: String? get() {
            return try {
                URL(theMediaUrl).replaceUrlPlaceholders()
            } catch (mue: MalformedURLException) {
                this.logWarnWithThrowable(mue, "Could not apply dynamic url parameters")
                theMediaUrl
            }
        }

    }

    companion object {
        const val EXTRA_PUB_DATE = "pub_date"
    }

}
