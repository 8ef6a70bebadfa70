/*
 * Loads a feed stream over HTTP with a file cache and a raw-resource fallback. fetch sends
 * conditional headers built from the ETag and Last-Modified values that the FeedSource stored
 * earlier, and may swap the URL host through HostRegistry. It runs the call synchronously while a
 * one-shot timer cancels the call once callTimeout has passed. A 2xx body is written to the cache
 * and streamed from there, and a 304 is served by openStream from the cache or the raw resource.
 * The Context is captured from FeedContext when the loader is constructed, so FeedContext.init
 * must run first.
 */
package feed.http

import android.content.Context
import android.content.res.Resources
import app.build.getVersionCode
import app.build.getVersionName
import app.hosts.HostRegistry
import app.util.log.logDebug
import app.util.log.logError
import app.util.log.logErrorWithThrowable
import app.util.log.logInfo
import app.util.log.logVerbose
import app.util.log.logWarnWithThrowable
import feed.BaseFeedFetcher
import feed.FeedSource
import feed.HttpMethod
import feed.StreamFeedResult
import framework.utils.extensions.md5
import okhttp3.Call
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.net.URL
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class RemoteFeedLoader(feedConfig: FeedConfig = FeedConfig.default) : BaseFeedFetcher<FeedConfig>(feedConfig) {

    companion object {
        /**
         * Clients made with newBuilder from this one share its connection pool and dispatcher
         * across all loaders.
         */
        private var sharedClient = OkHttpClient()
    }

    private var config: FeedConfig = feedConfig
    private var requestBody: RequestBody? = null
    private lateinit var client: OkHttpClient
    /**
     * Captured once at construction; if the referent is collected, fetch and both local loaders
     * return nothing.
     */
    private var contextRef = FeedContext.context
    /**
     * Parses the HTTP Date header; the UK locale keeps the English day and month names parseable
     * on devices with another default locale.
     */
    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.UK)

    private var responseBody: ResponseBody? = null

    override val feedName: String
        get() = config.feedName

    override fun getConfig(): FeedConfig {
        return config
    }

    fun setConfig(feedConfig: FeedConfig) {
        this.config = feedConfig
    }

    /**
     * Tries the cached file first, then the raw resource whose ID is config.priority.
     */
    override fun openStream(): InputStream? {
        return openCache() ?: openResource(config.priority)
    }

    /**
     * Keeps the protocol, port and file part (path plus query) and swaps only the host. A matching
     * host also resets the config's write and connect timeouts from seconds to milliseconds, so a
     * host timeout of 5 gives 5000. On any exception, such as a malformed URL, the trace is
     * printed and the URL is returned unchanged.
     */
    private fun resolveUrl(url: String): String {
        var urlString = url

        if (config.hostName != null) {
            try {
                val oldUrl = URL(url)
                val host = HostRegistry.getHost(config.hostName!!)

                if (host != null)  {
                    val newUrl = URL(oldUrl.protocol, host.host, oldUrl.port, oldUrl.file)
                    config.writeTimeout = host.timeout * 1000L
                    config.connectTimeout = host.timeout * 1000L
                    urlString = newUrl.toString()
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return urlString
    }

    /**
     * callTimeout is not set on the client; fetch enforces it with its own scheduled cancel
     * instead.
     */
    private fun buildClient(): OkHttpClient {
        return sharedClient
            .newBuilder().apply {
                writeTimeout(config.writeTimeout, TimeUnit.MILLISECONDS)
                readTimeout(config.readTimeout, TimeUnit.MILLISECONDS)
                connectTimeout(config.connectTimeout, TimeUnit.MILLISECONDS)
                config.interceptors?.forEach(this::addInterceptor)
            }
            .build()
    }

    private val context: Context?
        get() = contextRef.get()

    /**
     * The retry count is appended to the URL, so a retryCount of 2 adds "2" before md5 hashing and
     * gives a cache file separate from a retryCount of 0.
     */
    private val cacheKey: String
        get() = config.url + retries

    /**
     * If encoding throws, every such key falls back to the same "temp.cache" name.
     */
    private fun encodeCacheName(filename: String): String {
        return try {
            URLEncoder.encode(filename, "UTF-8")
        } catch (ex: Exception) {
            "temp.cache"
        }
    }

    /**
     * Returns null when caching is off, when the Context is gone, or when no file exists for the
     * current cache key.
     */
    private fun openCache(): InputStream? {
        if (!config.cacheEnabled) return null
        val context = context ?: return null
        logInfo(feedName, "Loading from cache...")
        val filename = cacheKey.md5()
        val cacheFile = File(context.filesDir, encodeCacheName(filename))
        return if (cacheFile.exists()) FileInputStream(cacheFile) else {
            logDebug(feedName, "Cannot find in cache...")
            null
        }
    }

    /**
     * The priority is used as a raw resource ID; with the default of -1 the lookup fails, the
     * exception is logged and null is returned.
     */
    private fun openResource(priority: Int): InputStream? {
        logInfo(feedName, "Loading from resource...")
        val context: Context = context ?: return null
        var stream: InputStream? = null
        try {
            stream = context.resources.openRawResource(priority)
        } catch (ex: Resources.NotFoundException) {
            logWarnWithThrowable(ex, feedName, "Can't find resource")
        } catch (ex: NullPointerException) {
            logWarnWithThrowable(ex, feedName, "Can't find resource")
        }
        return stream
    }

    /**
     * Age is local time minus the server Date. A server Date 5 seconds behind the device clock
     * gives 5000, and a missing or unparseable header gives 0.
     */
    private fun getResponseAge(response: Response): Long {
        val server = parseServerTime(response)
        return if (server == null) 0 else System.currentTimeMillis() - server
    }

    private fun parseServerTime(response: Response): Long? {
        try {
            return response.header("Date")?.let{ dateFormat.parse(it) }?.time
        } catch (e: Exception) {
            logError(feedName, "httpServerTime: null (Unknown)")
        }
        return null
    }

    private val retries: Int
        get() = config.retryCount

    /**
     * On success the stream comes from the cache file rather than the network body. The validators
     * are stored under the md5 name, not the encoded file name, which is the key fetch reads back.
     * If an IOException occurs, the partial file is deleted and the network body stream is
     * returned instead, and the same happens when caching is off.
     */
    private fun writeCache(context: Context, response: Response, feedHandler: FeedSource<*>): InputStream? {
        val filename = cacheKey.md5()
        if(config.cacheEnabled) {
            val cacheFile = File(context.filesDir, encodeCacheName(filename))
            try {
                logDebug(feedName, "Written to cache")
                logDebug(feedName, "cacheFilename: " + encodeCacheName(filename))
                val cacheFileSink = cacheFile.sink().buffer()
                cacheFileSink.use { it.writeAll(response.body!!.source()) }
                cacheFileSink.close()
                saveLastModified(response, feedHandler, filename)
                saveEtag(response, feedHandler, filename)
                return cacheFile.inputStream()
            } catch (e: IOException) {
                cacheFile.delete()
                logErrorWithThrowable(e, feedName, "Failed to load from cache: ")
            }
        }
        return response.body?.byteStream()
    }

    private fun logHeaders(headers: Headers?) {
        if (headers == null) {
            return
        }
        val count: Int = headers.size
        for (i in 0 until count) {
            // Credentials are kept out of the log
            val value = if (headers.name(i).equals("Authorization", ignoreCase = true)) "<redacted>" else headers.value(i)
            logDebug(config.feedName, headers.name(i) + " : " + value)
        }
    }

    private fun saveEtag(response: Response, feedHandler: FeedSource<*>, filename: String) {
        response.header("ETag")?.let { feedHandler.setEtagFor(filename, it) }
    }

    private fun saveLastModified(response: Response, feedHandler: FeedSource<*>, filename: String) {
        response.header("Last-Modified")?.let { feedHandler.setLastModifiedFor(filename, it) }
    }

    /**
     * The Content-Type comes from the header map, so a postBody without that header is sent as
     * text/plain.
     */
    private fun setRequestBody(body: String, headers: HashMap<String, String>) {
        val contentType: String? = headers["Content-Type"]

        requestBody = if (contentType != null) {
            body.toRequestBody(contentType.toMediaTypeOrNull())
        } else {
            body.toRequestBody("text/plain".toMediaTypeOrNull())
        }
    }

    /**
     * Runs on the timer thread; if the call is still open it is logged and cancelled, which makes
     * the blocked execute throw.
     */
    private fun cancelIfTimedOut(call: Call, remoteFeedLoader: RemoteFeedLoader) {
        if (!call.isCanceled()) {
            remoteFeedLoader.logError(
                remoteFeedLoader.feedName,
                "Request timeout :- ${remoteFeedLoader.config.callTimeout}ms")
            call.cancel()
        }
    }

    /**
     * Returns an empty StreamFeedResult, without sending anything, when the Context has been
     * collected.
     */
    override fun fetch(feedHandler: FeedSource<*>): StreamFeedResult {
        logInfo(feedName, "start")

        val result = StreamFeedResult()
        val context = context ?: return result
        val filename = cacheKey.md5()
        val headers = config.headerBuilder.getHeaders()

        // Validators are sent only when something local can answer a 304: an existing cache file,
        // or a raw resource (priority 0 or more). They are written into the map returned by
        // headerBuilder.
        if (config.revalidate && config.cacheEnabled) {
            val cacheFile = File(context.filesDir, encodeCacheName(filename))
            if (cacheFile.exists() || config.priority >= 0) {
                val lastModified = feedHandler.getModifiedDateFor(filename)
                lastModified?.let { headers["If-Modified-Since"] = it }
                val etag = feedHandler.getEtagFor(filename)
                etag?.let { headers["If-None-Match"] = it }
            }
        }
        val builder = Headers.Builder()

        headers.forEach { builder.add(it.key, it.value) }
        // Each value has every character outside letters, digits and spaces removed, so a version
        // name "1.2.3" is sent as "123".
        if (config.enabled) {
            builder.add("AIM-App-Platform", "Android")
            builder.add("AIM-App-Name",
                context.getString(R.string.app_name).replace(Regex("[^A-Za-z0-9 ]"), ""))
            builder.add("AIM-App-Version-Name",
                context.getVersionName().replace(Regex("[^A-Za-z0-9 ]"), ""))
            builder.add("AIM-App-Version-Code",
                context.getVersionCode().toString())
        }

        val url = resolveUrl(config.url)
        client = buildClient()
        val requestBuilder = Request.Builder().apply {
            url(url)
            headers(builder.build())

            // Cleared on every fetch so that a body built in an earlier fetch on this loader is
            // not reused.
            this@RemoteFeedLoader.requestBody = null
            config.postBody?.let { body -> setRequestBody(body, headers) }

            when (config.method) {
                HttpMethod.GET -> get()
                HttpMethod.HEAD -> head()
                // PATCH, POST and PUT set their method only when a body exists; otherwise the
                // builder keeps its default GET. DELETE falls back to a bodiless delete.
                HttpMethod.PATCH -> this@RemoteFeedLoader.requestBody?.let { patch(it) }
                HttpMethod.POST -> this@RemoteFeedLoader.requestBody?.let { post(it) }
                HttpMethod.PUT -> this@RemoteFeedLoader.requestBody?.let { put(it) }
                HttpMethod.DELETE -> this@RemoteFeedLoader.requestBody?.let { delete(it) } ?: delete()
            }
        }

        val request = requestBuilder.build()
        val requestTime = Date().time
        val call = client.newCall(request)

        // A one-thread scheduler per fetch holds the timeout cancel, and the finally block shuts
        // it down.
        Executors.newScheduledThreadPool(1)
            .apply {
                schedule({ cancelIfTimedOut(call, this@RemoteFeedLoader) }, config.callTimeout, TimeUnit.MILLISECONDS)
            }.let { service ->
                try {
                    logInfo(feedName, "#######################################################")
                    logInfo(feedName, "Request: ")
                    logHeaders(request.headers)
                    logInfo(feedName, "Url: $url")
                    logInfo(feedName, "Type: ${request.method}")
                    if (requestBody != null) logDebug(feedName, "Post data: ${config.postBody}")
                    logInfo(feedName, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")
                    // Blocks the calling thread until the response arrives or the timer cancels
                    // the call.
                    val response = call.execute()
                    responseBody = response.body
                    logInfo(feedName, "#######################################################")
                    logInfo(feedName, "Response: ")
                    logInfo(feedName, "Response code: ${response.code}")
                    result.statusCode = response.code
                    logHeaders(response.headers)
                    logInfo(feedName, "-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-/-")
                    val responseTime = Date().time - requestTime

                    // Only calls with a host name report back: successes record the elapsed
                    // milliseconds for this URL, 304 is skipped, and any other code marks the URL
                    // as an error.
                    config.hostName?.let {
                        if(response.isSuccessful) {
                            HostRegistry.setResponseTime(it, url, responseTime)
                        } else if(response.code == 304) {
                            it.logVerbose(feedName, "Response code 304 skipping DynamicHostManager update")
                        } else {
                            HostRegistry.setError(it, url)
                        }
                    }

                    when {
                        responseBody == null -> {
                            logDebug(feedName, "Body is null")
                        }
                        response.code == 304 -> {
                            result.success = true
                            result.stream = (openStream())
                        }
                        !response.isSuccessful -> {
                            with(Exception("Request was not successful, code: ${response.code} :- ${response.message}")) {
                                result.error = this
                                // string() reads the rest of the body so the error text can be
                                // logged.
                                this@RemoteFeedLoader.logError(feedName, "Error response: ${responseBody?.string()}")
                            }
                        }
                        else -> {
                            result.success = true
                            result.stream = (writeCache(context, response, feedHandler))
                        }
                    }


                    result.duration = getResponseAge(response)
                    // serverTime receives the server Date as epoch milliseconds, or null if it
                    // is missing.
                    result.serverTime = parseServerTime(response)
                } catch (e: Exception) {
                    result.error = e
                    logErrorWithThrowable(e, feedName, "Network Error ${e.localizedMessage}")
                } finally {
                    // shutdownNow drops the pending cancel when the call finished before the
                    // timeout.
                    service.shutdownNow()
                }

            }

        return result
    }
}
