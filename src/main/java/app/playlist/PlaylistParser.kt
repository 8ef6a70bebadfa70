/*
 * Chooses a loader for a stream's URL and returns the SourceList it produces. A loader from the
 * factory takes precedence. Otherwise the URL is resolved, parsed and dispatched by its extension.
 * Every loader receives the same fallback flag, MIME type, position-persistence flag and coroutine
 * scope. Null is returned when the stream has no URL or its resolved URL is malformed.
 */
package app.playlist

import app.m3u.M3uParser
import app.model.player.MediaSource
import app.model.player.SourceList
import app.model.player.SourceLoaderFactory
import app.model.player.UrlResolver
import app.playlist2.StreamResolver
import app.util.log.logErrorWithThrowable
import framework.utils.extensions.hasExtension
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import playlist.PlsParser

suspend fun parseForPlaylist(
    stream: MediaSource,
    fallback: Boolean,
    sourceLoaderFactory: SourceLoaderFactory?,
    urlResolver: UrlResolver?,
    coroutineScope: CoroutineScope
): SourceList? {
    val url = stream.mediaUrl ?: return null

    if (sourceLoaderFactory != null) {
        // If createLoader returns null, control falls through to the extension-based dispatch
        // below.
        sourceLoaderFactory.createLoader(stream)?.let {
            return it.load(
                fallback,
                url,
                stream.mimeType,
                stream.shouldPersistPlaybackPosition(),
                coroutineScope
            )
        }
    }

    // If there is no resolver, or it returns null, the original URL is used unchanged.
    val resolvedUrl = urlResolver?.resolveUrl(url, stream) ?: url

    val parsedUrl = try {
        URL(resolvedUrl)
    } catch (e: MalformedURLException) {
        // The log names the original URL, even when the resolved one is what failed to parse.
        stream.logErrorWithThrowable(e, "Error parsing playlist url $url")
        null
    }

    if (parsedUrl == null) {
        return null
    }

    // For example, a URL ending in live.m3u8 is handed to StreamResolver with the resolved URL.
    if (parsedUrl.hasExtension("m3u8")) {
        return StreamResolver().load(
            fallback,
            resolvedUrl,
            stream.mimeType,
            stream.shouldPersistPlaybackPosition(),
            coroutineScope
        )
    }

    if (parsedUrl.hasExtension("m3u")) {
        return M3uParser().load(
            fallback,
            resolvedUrl,
            stream.mimeType,
            stream.shouldPersistPlaybackPosition(),
            coroutineScope
        )
    }

    if (parsedUrl.hasExtension("pls")) {
        return PlsParser().load(
            fallback,
            resolvedUrl,
            stream.mimeType,
            stream.shouldPersistPlaybackPosition(),
            coroutineScope
        )
    }

    // Any URL without a known extension also goes to StreamResolver, the same loader used for
    // m3u8.
    return StreamResolver().load(
        fallback,
        resolvedUrl,
        stream.mimeType,
        stream.shouldPersistPlaybackPosition(),
        coroutineScope
    )
}
