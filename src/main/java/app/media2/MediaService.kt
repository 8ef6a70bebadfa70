/*
 * Models a playable service and its stream sources for the player. MediaService exposes its
 * mutable constructor fields through the SourceManager getters, keeps a map of sources per
 * SourceType and hands out the shared Player object. MediaSource pairs an Hq and an Lq stream and
 * derives its id from their urls. OnDemandSource adds a pre-roll StreamSource and reports IP_OD.
 * FileStream checks whether it is available by opening a content uri or by testing a file path.
 */
package app.media2

import android.net.Uri
import app.model.player.PlaybackController
import app.model.player.Source
import app.model.player.SourceType
import app.model.player.MediaSource as Stream
import app.model.player.PreRollAd as StreamSource
import app.player.ServiceSource
import app.player.SourceManager
import framework.utils.extensions.md5
import media.types.isContentStream
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException

/**
 * Every field is an open, nullable var, so callers and subclasses may overwrite it after
 * construction, and the getters below read it live; theDuration defaults to -1 rather than null.
 */
open class MediaService(
    open var theId: String? = null, open var theImageUrl: String? = null,
    open var theImageErrorUrl: String? = null, open var theImageErrorRes: Int? = null,
    open var theTitle: String? = null, open var theDescription: String? = null,
    open var theDuration: Long? = -1
) : SourceManager {

    override val id: String?
        get() = theId

    override val imageUrl: String?
        get() = theImageUrl

    override val imageErrorUrl: String?
        get() = theImageErrorUrl

    override val imageErrorRes: Int?
        get() = theImageErrorRes

    override val title: String?
        get() = theTitle

    override val description: String?
        get() = theDescription

    override val duration: Long?
        get() = theDuration

    /**
     * Starts empty and is filled from outside; each SourceType key holds its own mutable list, and
     * toString prints the whole map.
     */
    override val sources: HashMap<SourceType, MutableList<Source>> = HashMap()

    /**
     * Adds nothing: it calls the SourceManager default unchanged.
     */
    override fun getNextAvailableSource(sources: List<Source>): Source? {
        return super.getNextAvailableSource(sources)
    }

    /**
     * Every service returns the same Player object, not a controller of its own.
     */
    override fun getPlayer(): PlaybackController {
        return Player
    }

    private var additionalMetaData: JSONObject = JSONObject()

    /**
     * Stores the given object itself, so later edits by the caller show through
     * getAdditionalMetaData; until this is called, an empty JSONObject is returned.
     */
    open fun setAdditionalMetaData(metaData: JSONObject) {
        additionalMetaData = metaData
    }

    /**
     * Additional meta information of this service as a json object.
     */
    override fun getAdditionalMetaData() = additionalMetaData

    override fun toString(): String {
        return "Service(Title=$theTitle, Description=$theDescription, ImageUrl=$theImageUrl, Duration=$theDuration, sources=$sources)"
    }

    open class MediaSource(
        open var HqStream: Stream? = null,
        open var LqStream: Stream? = null,
        open var hasFailed: Boolean = false,
        open var isRetrying: Boolean = false,
        open var isSuspended: Boolean = false
    ) : ServiceSource {

        override var isSeekable: Boolean
            get() = isSuspended
            set(seekable) {
                isSuspended = seekable
            }

        /**
         * Computed on every read, so it changes whenever either url changes. Kotlin turns a null
         * operand into the text "null" before concatenating: a fallback url "a" with no media
         * source passes "anull" to md5().
         */
        override val id: String get() {
            return (fallbackMediaSource?.mediaUrl + mediaSource?.mediaUrl).md5()
        }

        override var isAvailable: Boolean
            get() = hasFailed
            set(value) {
                hasFailed = value
            }

        override val mediaSource: Stream?
            get() = LqStream

        override val fallbackMediaSource: Stream?
            get() = HqStream

        override val isLocal: Boolean
            get() = isRetrying

        override val type: SourceType get() {
            return SourceType.IP
        }

        open fun updateHqStream(source: Stream?) {
            HqStream = source
        }

        open fun updateLqStream(source: Stream?) {
            LqStream = source
        }

        /**
         * Kotlin already gives the isRetrying property a JVM setter named setRetrying, so this
         * function is renamed markRetrying on the JVM to avoid a signature clash; Kotlin callers
         * still write setRetrying.
         */
        @JvmName("markRetrying")
        fun setRetrying(available: Boolean) {
            isRetrying = available
        }


        override fun toString(): String {
            return "Source(HqStream=$HqStream, LqStream=$LqStream, hasFailed=$hasFailed)"
        }

        /**
         * Holds a url, a mime type and a persistence flag; the flag defaults to false here but to
         * true in OnDemandStream and FileStream.
         */
        open class MediaStream(
            open var theMediaUrl: String? = null,
            open var theMimeType: String? = null,
            open val persistPlaybackPosition: Boolean = false
        ) : Stream {

            override val mediaUrl: String?
                get() = theMediaUrl

            override val mimeType: String?
                get() = theMimeType

            override fun shouldPersistPlaybackPosition(): Boolean {
                return persistPlaybackPosition
            }

            override fun toString(): String {
                return "Stream(MediaUrl=$theMediaUrl, MimeType=$theMimeType)"
            }
        }
    }

    /**
     * Defaults isRetrying and isSuspended to true, unlike MediaSource, and passes both streams to
     * the base class.
     */
    open class OnDemandSource(
        HqStream: Stream? = null,
        LqStream: Stream? = null,
        private var stream: StreamSource? = null,
        hasFailed: Boolean = false,
        isRetrying: Boolean = true,
        isSuspended: Boolean = true
    ) : MediaSource(HqStream, LqStream, hasFailed, isRetrying, isSuspended) {

        /**
         * Backed by the same field as updateStream, so either way of setting the pre-roll gives
         * the same result.
         */
        override var preRollAd: StreamSource?
            get() = stream
            set(stream) {
                this.stream = stream
            }

        fun updateStream(stream: StreamSource?) {
            this.stream = stream
        }

        override val type: SourceType get() {
            return SourceType.IP_OD
        }

        open class FileStream(
            private var uri: Uri? = null,
            private var mimeType: String? = null,
            private val persistPlaybackPosition: Boolean = true
        ) :
            StreamSource {
            override fun getUri(): Uri? {
                return uri
            }

            override val isAvailable: Boolean
                get() {
                    if (uri == null) return false
                    return if (isContentStream()) {
                               /*get content resolver*/
                        Player.context?.contentResolver?.let scope@{
                            // uri is a mutable property, so the earlier null check cannot
                            // smart-cast it inside the lambda, hence the !!; a
                            // FileNotFoundException becomes false.
                            try {
                                /*get input stream for the uri*/
                                it.openInputStream(uri!!)?.close()
                                /*return true when no exception thrown*/
                                return@scope true
                            } catch (e: FileNotFoundException) {
                                /*this may fail when the uri is an invalid Uri or which you don't have access to*/
                            }
                            return@scope false
                        } ?: false
                    } else {
                        // Any uri that is not a content stream is treated as a file path: the path
                        // must name an existing file, and a null path gives false.
                        uri?.path?.let { File(it) }?.exists() ?: false
                    }
                }

            fun setUri(uri: Uri?) {
                this.uri = uri
            }

            fun setMimeType(mimeType: String?) {
                this.mimeType = mimeType
            }

            override fun getMimeType(): String? {
                return mimeType
            }

            override fun shouldPersistPlaybackPosition(): Boolean {
                return persistPlaybackPosition
            }

            override fun toString(): String {
                return "FileStream(MediaUrl=$uri, MimeType=$mimeType)"
            }
        }


        /**
         * Differs from MediaStream only in its toString label and in defaulting the persistence
         * flag to true.
         */
        open class OnDemandStream(
            mediaUrl: String? = null,
            mimeType: String? = null,
            shouldPersistPlaybackPosition: Boolean = true
        ) : MediaStream(mediaUrl, mimeType, shouldPersistPlaybackPosition) {
            override fun toString(): String {
                return "ODStream(MediaUrl=$theMediaUrl, MimeType=$theMimeType)"
            }
        }
    }
}
