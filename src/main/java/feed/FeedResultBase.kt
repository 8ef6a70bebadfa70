package feed

/**
 * Every value defaults to unset: null success, status -1, no error and no length. Duration is
 * accepted but never stored.
 */
open class FeedResultBase(
    private var success: Boolean? = null,
    private var statusCode: Int = -1,
    private var error: Throwable? = null,
    duration: Long = 0,
    private var contentLength: Long? = null
) {
    open fun getSuccess(): Boolean? {
        return success
    }

    open fun getStatusCode(): Int {
        return statusCode
    }

    open fun getError(): Throwable? {
        return error
    }

    open fun getContentLength(): Long? {
        return contentLength
    }

    /**
     * These setters are open. StreamFeedResult overrides them to write its own fields.
     */
    open fun setSuccess(success: Boolean?) {
        this.success = success
    }

    open fun setStatusCode(statusCode: Int) {
        this.statusCode = statusCode
    }

    open fun setError(error: Throwable?) {
        this.error = error
    }

    open fun setDuration(duration: Long) {
        // The base result does not keep the duration.
    }

    open fun setContentLength(contentLength: Long?) {
        this.contentLength = contentLength
    }
}
