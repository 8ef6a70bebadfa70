/*
 * Copies each request's file over HTTP into its destination uri in a coroutine on the IO
 * dispatcher, one job per request kept in a shared map. The file url can be rewritten by
 * DownloadOptions first. While bytes arrive, fetch sends an IN_PROGRESS event each time the whole
 * percent changes, and the job ends with one final event. Every event reaches the listeners on the
 * main thread, and the transfer waits for them. init must run before a destination that is not a
 * file can be opened, and onStop cancels all jobs and drops all listeners.
 */
package downloader

import android.content.Context
import android.net.Uri
import android.os.Bundle
import app.util.log.logDebug
import app.util.log.logWarn
import download.DownloadCallback
import download.DownloadEvent
import download.DownloadListener
import download.DownloadOptions
import download.DownloadRequest
import java.io.File
import java.io.OutputStream
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Fetches each request's file over HTTP into its destination uri, reporting IN_PROGRESS (extra
 * "progress", 0 to 100), then COMPLETE_SUCCESS (extra "uri_for_content"), COMPLETE_FAILED or
 * CANCELED to its listeners on the main thread.
 */
object DownloaderAndroid : DownloadCallback {

    /**
     * Used only to open destinations that are not files through the content resolver; until init
     * runs, such a download fails with IllegalStateException.
     */
    private var context: Context? = null
    /**
     * Built on first use and shared by every download.
     */
    private val client by lazy { OkHttpClient() }
    /**
     * A copy-on-write list, so notify can iterate while listeners are added or cleared from
     * another thread.
     */
    private val listeners = CopyOnWriteArrayList<DownloadListener>()
    /**
     * Keyed by object identity, since DownloadRequest does not override equals; a job removes its
     * own entry when it ends.
     */
    private val jobs = ConcurrentHashMap<DownloadRequest, Job>()

    fun init(context: Context) {
        this.context = context
    }

    /**
     * A listener already in the list is not added again, so it gets each event once.
     */
    override fun addListener(listener: DownloadListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun startDownload(request: DownloadRequest, destination: Uri, options: DownloadOptions?) {
        val sourceUrl = request.content.downloadFileUrl
        // With no options the file url is fetched as it is; otherwise resolveDownloadUrl's result
        // replaces it.
        val url = options?.resolveDownloadUrl(sourceUrl, request) ?: sourceUrl
        // Returns at once; the map entry lets cancel and onStop reach the running job.
        jobs[request] = CoroutineScope(Dispatchers.IO).launch {
            val type = try {
                fetch(url, destination, request)
                // fetch returns without throwing when the job is cancelled, so isActive tells a
                // full download from a cancelled one.
                if (isActive) DownloadEvent.EventType.COMPLETE_SUCCESS else DownloadEvent.EventType.CANCELED
            } catch (e: Exception) {
                logWarn(this@DownloaderAndroid, "download of $url failed: ${e.message}")
                // Once the job is cancelled, the suspending notify inside fetch throws
                // CancellationException, which lands here; since the job is inactive, it counts as
                // CANCELED.
                if (isActive) DownloadEvent.EventType.COMPLETE_FAILED else DownloadEvent.EventType.CANCELED
            }
            jobs.remove(request)
            // Only a success carries "uri_for_content", the destination as a string; other
            // outcomes get an empty bundle.
            val extras = Bundle().apply {
                if (type == DownloadEvent.EventType.COMPLETE_SUCCESS) putString("uri_for_content", destination.toString())
            }
            notify(DownloadEvent(this@DownloaderAndroid, request, type, extras = extras))
        }
    }

    /**
     * Streams the body in 64 KB chunks. An HTTP error status or a missing body throws, while
     * cancellation ends the loop with a plain return.
     */
    private suspend fun fetch(url: String, destination: Uri, request: DownloadRequest) {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            val body = response.body ?: throw IllegalStateException("empty body")
            // -1 when the server gives no length, which turns off progress events.
            val total = body.contentLength()
            openOutput(destination).use { out ->
                body.byteStream().use { input ->
                    val buffer = ByteArray(64 * 1024)
                    var done = 0L
                    // Starts at -1 so the first chunk always reports, even at 0%.
                    var lastPercent = -1
                    while (true) {
                        // Checked before each read; a cancelled job returns here and leaves the
                        // bytes written so far at the destination.
                        if (!currentCoroutineContext().isActive) return
                        val read = input.read(buffer)
                        if (read < 0) break
                        out.write(buffer, 0, read)
                        done += read
                        if (total > 0) {
                            // Example: 262144 of 1048576 bytes gives 25; the Long math stops
                            // done*100 from overflowing an Int.
                            val percent = (done * 100 / total).toInt()
                            // Sends only when the whole percent changes, so small chunks don't
                            // each send an event.
                            if (percent != lastPercent) {
                                lastPercent = percent
                                // notify waits for the listeners on the main thread to return, so
                                // a slow listener slows the transfer.
                                notify(DownloadEvent(this, request, DownloadEvent.EventType.IN_PROGRESS,
                                    extras = Bundle().apply { putFloat("progress", percent.toFloat()) }))
                            }
                        }
                    }
                }
            }
        }
    }

    private fun openOutput(destination: Uri): OutputStream =
        if (destination.scheme == "file" || destination.scheme == null) {
            // A uri without a path throws here, and startDownload reports that as a failure.
            File(destination.path!!).apply { parentFile?.mkdirs() }.outputStream()
        } else {
            context?.contentResolver?.openOutputStream(destination)
                ?: throw IllegalStateException("cannot open $destination")
        }

    /**
     * Runs every listener on the main thread and waits for them; it throws CancellationException
     * when the calling job is cancelled.
     */
    private suspend fun notify(evt: DownloadEvent) = withContext(Dispatchers.Main) {
        listeners.forEach { it.onDownloadEvent(evt) }
    }

    override fun cancel(request: DownloadRequest) {
        logDebug(this, "cancel $request")
        // Sends CANCELED even when the request has no running job, such as one that has finished
        // or never started.
        jobs.remove(request)?.cancel()
        // Launched on the main dispatcher, so the event arrives after cancel returns rather than
        // inside it.
        CoroutineScope(Dispatchers.Main).launch {
            listeners.forEach { it.onDownloadEvent(DownloadEvent(this@DownloaderAndroid, request, DownloadEvent.EventType.CANCELED)) }
        }
    }

    /**
     * Listeners must be added again after this call to receive any further events.
     */
    override fun onStop() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
        listeners.clear()
    }
}
