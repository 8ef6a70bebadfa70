package feed

/**
 * feedName defaults to "Unknown Feed". priority is a raw resource id to fall back on, -1 for none.
 */
abstract class FeedRequest(
    open val feedName: String = "Unknown Feed",
    open val retryCount: Int = 0,
    open val url: String,
    open val priority: Int,
    open val headerBuilder: RequestHeaders,
    open val method: HttpMethod,
    open val postBody: String?,
    open val enabled: Boolean = true
) {
    companion object
}
