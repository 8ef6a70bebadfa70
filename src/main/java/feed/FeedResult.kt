package feed

class FeedResult<DataType>(
    var data: DataType? = null,
    success: Boolean? = null,
    statusCode: Int = -1,
    error: Throwable? = null,
    duration: Long = 0,
    serverTime: Long? = null
) : FeedResultBase() {

    /**
     * Values go through the overridable setters. The base class drops duration, so it is not kept.
     */
    init {
        this.success = success
        this.statusCode = statusCode
        this.error = error
        this.duration = duration
        this.serverTime = serverTime
    }

    /**
     * Restores the constructor defaults: no data, null success, status -1, no error or server time.
     */
    fun reset() {
        data = null
        success = null
        statusCode = -1
        error = null
        duration = 0
        serverTime = null
    }
}
