/*
 * Classifies media sources and streams for playback. HLS and DASH need both a listed mime type,
 * compared lowercased, and a URL that passes hasExtension for m3u8 or mpd. Local media needs a
 * non-empty path and mime type plus a content or file URI prefix; playable media needs a non-empty
 * URL and mime type. The mime lists are built lazily once and shared.
 */
package media.types

import app.model.player.ExtendedSource
import app.model.player.MediaSource
import app.model.player.PreRollAd as MediaStream
import framework.utils.extensions.hasExtension
import java.net.MalformedURLException
import java.net.URL
import java.util.Locale

/**
 * Built on first access; getHlsMimeTypes returns this same mutable list each time.
 */
@get:JvmName("hlsMimeTypesValue") private val hlsMimeTypes: ArrayList<String> by lazy {
    createHlsMimeTypes()
}
fun getHlsMimeTypes() = hlsMimeTypes

@get:JvmName("dashMimeTypesValue") private val dashMimeTypes: ArrayList<String> by lazy {
    createDashMimeTypes()
}
fun getDashMimeTypes() = dashMimeTypes

fun MediaStream.isContentStream() = isContentUri(this)

val MediaSource.isDashSource get() = isDashMedia(this)

/**
 * Null or empty gives false; otherwise Locale.ENGLISH lowercasing lets "Application/DASH+XML"
 * match the lowercase entry.
 */
fun isDashMimeType(contentType: String?) =
        if (contentType?.isNotEmpty() == true) {
            getDashMimeTypes().contains(contentType.lowercase(Locale.ENGLISH))
        } else {
            false
        }

val MediaSource.isHlsSource get() = isHlsMedia(this)

fun isHlsMimeType(contentType: String?) =
        if (contentType?.isNotEmpty() == true) {
            getHlsMimeTypes().contains(contentType.lowercase(Locale.ENGLISH))
        } else {
            false
        }

fun MediaStream.isFileStream() = isFileUri(this)

fun isContentUri(stream: MediaStream) =
        stream.getUri()?.toString()?.startsWith("content") ?: false

/**
 * The mime check runs first and short-circuits; a URL that fails to parse gives false instead of
 * throwing.
 */
fun isDashMedia(stream: MediaSource) =
        isDashMimeType(stream.mimeType) &&
                (try { URL(stream.mediaUrl).hasExtension("mpd") } catch (e: MalformedURLException) { false })

fun isHlsMedia(stream: MediaSource) =
        isHlsMimeType(stream.mimeType) &&
                (try { URL(stream.mediaUrl).hasExtension("m3u8") } catch (e: MalformedURLException) { false })

fun isFileUri(stream: MediaStream) =
        stream.getUri()?.toString()?.startsWith("file") ?: false

/**
 * Both the URI path and the mime type must be non-empty before the scheme prefix is checked.
 */
fun hasLocalMedia(bearer: MediaStream): Boolean {
    return if (
        bearer.getUri()?.path?.isNotEmpty() == true &&
        bearer.getMimeType()?.isNotEmpty() == true
    ) {
        bearer.isContentStream() || bearer.isFileStream()
    } else {
        false
    }
}

/**
 * Checks only that both fields are non-empty, not their format.
 */
fun hasPlayableMedia(bearer: MediaSource): Boolean {
    return if (
        bearer.mediaUrl?.isNotEmpty() == true &&
        bearer.mimeType?.isNotEmpty() == true
    ) {
        true
    } else {
        false
    }
}

val MediaStream.isLocalSource
    get() = hasLocalMedia(this)

val MediaSource.hasPlayableSource
    get() = hasPlayableMedia(this)

/**
 * true selects fallbackMediaSource, false the primary mediaSource; either may be null.
 */
fun ExtendedSource.chooseSource(fallback: Boolean): MediaSource? = if (fallback) fallbackMediaSource else mediaSource

fun createDashMimeTypes() = arrayListOf(
        "application/dash+xml"
)

fun createHlsMimeTypes() = arrayListOf(
        "application/vnd.apple.mpegurl",
        "audio/mpegurl",
        "application/mpegurl",
        "application/x-mpegurl",
        "audio/mpegurl",
        "audio/x-mpegurl"
)
