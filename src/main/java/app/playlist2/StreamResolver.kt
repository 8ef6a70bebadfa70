/*
 * Loads a source by wrapping the given URL, MIME type and persistence flag in a one-item
 * SinglePlaylist, without touching the network; load ignores shouldProducePlaylist and the
 * coroutine scope. For subclasses, it also provides a helper that opens a GET connection and
 * follows 301 and 302 redirects by hand. That helper resolves relative Location values against the
 * current URL.
 */
package app.playlist2

import app.model.player.SourceList
import app.model.player.SourceLoader
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import kotlinx.coroutines.CoroutineScope
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLDecoder
import java.util.HashMap

open class StreamResolver : SourceLoader {

    override suspend fun load(
        shouldProducePlaylist: Boolean,
        streamUrl: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        coroutineScope: CoroutineScope
    ): SourceList? {
        return SinglePlaylist(
            SinglePlaylist.DefaultPlaylistItem(
                streamUrl,
                mimeType,
                persistPlaybackPosition
            )
        )
    }

    /**
     * @return HttpURLConnection open to the supplied [input], transparently resolving
     * 301/302 redirects. Returns null if the server answers with a status of 400 or above;
     * on a connection error the last opened connection, if any, is returned.
     */
    protected open fun openConnectionFollowingRedirects(input: String): HttpURLConnection? {
        var currentUrl = input
        // Counts visits per URL. With A redirecting to B and B back to A, the fourth arrival at A
        // gives a count of 4 and throws; the catch below handles that exception.
        var redirects = HashMap<String, Int?>()
        var connection: HttpURLConnection? = null

        try {
            while (true) {
                val redirectCount = (redirects[currentUrl] ?: 0) + 1
                redirects[currentUrl] = redirectCount
                if (redirectCount > 3) {
                    throw IOException("Stuck in redirect loop")
                }

                // Closes the previous hop's connection before opening the next, so only the
                // current one stays open.
                connection?.disconnect()
                connection =
                    (URL(currentUrl).openConnection() as HttpURLConnection).apply {
                        requestMethod = "GET"
                        connectTimeout = 5000
                        // Automatic redirects are off so that each hop passes through the visit
                        // counter. Statuses such as 303 or 307 therefore come back to the caller
                        // unchanged.
                        instanceFollowRedirects = false
                    }

                // Reading responseCode sends the request, and it can throw an IOException, which
                // the catch handles.
                if (connection.responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    logError(this, "response code : ${connection.responseCode}")
                    logError(this, "response message : ${connection.responseMessage}")
                    connection.disconnect()
                    return null
                }

                logInfo(this, "response code : ${connection.responseCode}")

                when (connection.responseCode) {
                    HttpURLConnection.HTTP_MOVED_PERM,
                    HttpURLConnection.HTTP_MOVED_TEMP -> {
                        logInfo(this, "redirect...")
                        // Follow Location header (may be relative)
                        val location = connection.getHeaderField("Location")
                            ?: return connection
                        currentUrl = URL(URL(currentUrl), location).toExternalForm()
                        continue
                    }
                    else -> return connection
                }
            }
        } catch (e: IOException) {
            // The error is only logged. The method then returns whatever connection was last
            // assigned, which can be null or an earlier connection that was already disconnected.
            logErrorWithThrowable(this, e, "connection error")
        }

        return connection
    }
}
