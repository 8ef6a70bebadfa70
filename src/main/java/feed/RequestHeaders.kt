package feed

/**
 * The constructor values are not stored here. Subclasses build the map in getHeaders.
 */
abstract class RequestHeaders(
    eTag: String?,
    fsModifiedDate: String?,
    bundleModifiedDate: String?,
    defaultETag: String?
) {
    abstract fun getHeaders(): HashMap<String, String>

}
