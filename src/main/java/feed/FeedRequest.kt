package feed

/**
 * feedName defaults to "Unknown Feed". Only flags and url are kept as properties here.
 */
abstract class FeedRequest(
    feedName: String = "Unknown Feed",
    private var flags: Int = 0,
    private var url: String,
    timeout: Int,
    headerBuilder: RequestHeaders,
    method: HttpMethod,
    extra: String?,
    open val enabled: Boolean = true
) {
    abstract fun getFlags(): Int
    abstract fun getFeedName(): String

    companion object
}
