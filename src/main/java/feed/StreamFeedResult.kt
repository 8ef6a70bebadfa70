package feed

import java.io.InputStream

/**
 * Keeps its own copies of the base fields. Both copies are set at construction, but the setters
 * update only these.
 */
class StreamFeedResult(
    private var stream: InputStream? = null,
    private var success: Boolean? = false,
    private var statusCode: Int = -1,
    error: Throwable? = null,
    private var duration: Long = 0,
    private var contentLength: Long? = null
) : FeedResultBase(success, statusCode, error, duration, contentLength) {

    override fun getSuccess(): Boolean? {
        return success
    }

    override fun getStatusCode(): Int {
        return statusCode
    }

    override fun getContentLength(): Long? {
        return contentLength
    }

    /**
     * Duration can be read only here, because the base class discards it.
     */
    fun getDuration(): Long {
        return duration
    }

    fun getStream(): InputStream? {
        return stream
    }

    fun setStream(stream: InputStream?) {
        this.stream = stream
    }

    override fun setSuccess(success: Boolean?) {
        this.success = success
    }

    override fun setStatusCode(statusCode: Int) {
        this.statusCode = statusCode
    }

    override fun setError(error: Throwable?) {
        // Ignored; the error given to the constructor is kept by the base class.
    }

    override fun setDuration(duration: Long) {
        this.duration = duration
    }

    override fun setContentLength(contentLength: Long?) {
        this.contentLength = contentLength
    }
}
