package feed

/**
 * Every value defaults to unset: null success, status -1, no error and no server time. Duration is
 * accepted but never stored.
 */
open class FeedResultBase(
    open var success: Boolean? = null,
    open var statusCode: Int = -1,
    open var error: Throwable? = null,
    duration: Long = 0,
    open var serverTime: Long? = null
) {
    /**
     * The base result does not keep the duration; StreamFeedResult overrides it to write its own
     * field.
     */
    open var duration: Long
        get() = 0
        set(value) {}
}
