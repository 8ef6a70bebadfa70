package feed

class FeedResult<DataType>(
    var data: DataType? = null,
    success: Boolean? = null,
    statusCode: Int = -1,
    error: Throwable? = null,
    duration: Long = 0,
    contentLength: Long? = null
) : FeedResultBase() {

    /**
     * Values go through the overridable setters. The base class drops duration, so it is not kept.
     */
    init {
        setSuccess(success)
        setStatusCode(statusCode)
        setError(error)
        setDuration(duration)
        setContentLength(contentLength)
    }

    /**
     * Restores the constructor defaults: no data, null success, status -1, no error or length.
     */
    fun reset() {
        data = null
        setSuccess(null)
        setStatusCode(-1)
        setError(null)
        setDuration(0)
        setContentLength(null)
    }
}
