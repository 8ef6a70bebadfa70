package app.playlist

import app.model.player.ExtendedSource
import app.model.player.MediaSource
import app.model.player.MediaSourceWithDefaults
import app.model.player.SourceList
import app.model.player.SourceLoaderFactory
import app.model.player.UrlResolver
import app.util.log.logErrorWithThrowable
import framework.utils.extensions.startTaskAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaylistHelper {
    private var index = 0

    private var items: List<MediaSourceWithDefaults>? = null

    private var generation = 0

    fun generatePlaylistForStream(
        stream: MediaSource,
        source: ExtendedSource,
        callback: PlaylistCallback,
        sourceLoaderFactory: SourceLoaderFactory?,
        urlResolver: UrlResolver?
    ) {
        // Restarts iteration, but items keeps the previous list until the new parse finishes.
        index = 0
        val requestGeneration = synchronized(this) { ++generation }

        val backgroundJob = CoroutineScope(Dispatchers.IO)
        backgroundJob.launch {
            var result: SourceList? = null
            try {
                val task = startTaskAsync {
                    result = parseForPlaylist(
                        stream,
                        stream == source.fallbackMediaSource,
                        sourceLoaderFactory,
                        urlResolver,
                        this
                    )
                }
                task.await()

                // Set on an IO thread; until then nextStream works on the old list, or returns
                // null if there is none. A request overtaken by a newer one neither sets items
                // nor reports.
                synchronized(this@PlaylistHelper) {
                    if (requestGeneration != generation) return@launch
                    items = result?.getItems()
                }

                // Exactly one of result and error is non-null: a null result is reported as an
                // error.
                // The player is driven from the main thread, so the result is handed on there.
                withContext(Dispatchers.Main) {
                    callback.onResult(result,
                        if (result == null) Exception("Playlist for url (${stream.mediaUrl}) cannot be null") else null)
                }
            } catch (e: Exception) {
                this.logErrorWithThrowable(e, "Error parsing playlist for $stream")
                if (synchronized(this@PlaylistHelper) { requestGeneration != generation }) return@launch
                withContext(Dispatchers.Main) { callback.onResult(null, e) }
            }
        }
    }

    /**
     * Returns items in order, then null once they run out or when no list is loaded. reset rewinds
     * without parsing again.
     */
    fun nextStream(): MediaSource? {
        val _items = items
        if ((_items?.size ?: 0) <= index) {
            return null
        }

        val result = _items?.get(index)
        ++index
        return result
    }

    fun reset() {
        index = 0
    }

    interface PlaylistCallback {
        fun onResult(url: SourceList?, error: Throwable?)
    }
}
