package feed

import java.io.InputStream

/**
 * Keeps its own copies of the base fields. Both copies are set at construction, but the setters
 * update only these.
 */
class StreamFeedResult(
    var stream: InputStream? = null,
    override var success: Boolean? = false,
    override var statusCode: Int = -1,
    error: Throwable? = null,
    duration: Long = 0,
    override var serverTime: Long? = null
) : FeedResultBase(success, statusCode, error, duration, serverTime) {

    /**
     * Duration can be read only here, because the base class discards it.
     */
    override var duration: Long = duration

    /**
     * Writes are ignored; the error given to the constructor is kept by the base class.
     */
    override var error: Throwable?
        get() = super.error
        set(value) {}
}
