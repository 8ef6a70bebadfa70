/*
 * Holds the settings for one HTTP feed request: the FeedRequest fields passed up to the parent,
 * plus client timeouts in milliseconds, interceptors, cache and revalidation switches, and an
 * optional host name. RemoteFeedLoader reads these values when it builds its client and request,
 * and it overwrites the write and connect timeouts when the host name resolves.
 */
package feed.http

import feed.FeedRequest
import feed.HttpMethod
import okhttp3.Interceptor
import java.util.concurrent.TimeUnit

@Suppress("MemberVisibilityCanBePrivate")
class FeedConfig(
    override val feedName: String = "Unknown Feed",
    override val url: String = "",
    override val priority: Int = -1,
    override val headerBuilder: feed.RequestHeaders = RequestHeaders(),
    override val method: HttpMethod = HttpMethod.GET,
    var connectTimeout: Long = TimeUnit.SECONDS.toMillis(10),
    var readTimeout: Long =  TimeUnit.SECONDS.toMillis(10),
    var writeTimeout: Long =  TimeUnit.SECONDS.toMillis(10),
    var callTimeout: Long  =  TimeUnit.SECONDS.toMillis(10),
    val interceptors: List<Interceptor>? = null,
    override val retryCount: Int = 0,
    val revalidate: Boolean = true,
    val cacheEnabled: Boolean = true,
    override val postBody: String? = null,
    val hostName: String? = null
) : FeedRequest(feedName, retryCount, url, priority, headerBuilder, method, postBody) {

    /**
     * One shared instance built from every default, used by RemoteFeedLoader when no config is
     * passed.
     */
    companion object {
        @JvmStatic
        val default: FeedConfig = FeedConfig()
    }
}
