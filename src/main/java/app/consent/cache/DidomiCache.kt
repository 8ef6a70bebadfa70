package app.consent.cache

/**
 * Preserve the cache data
 *
 * @property key - the cache key - for looking up values in the cache
 * @property version - the version of the cache structure
 * @property value - the value of the cache
 * @property timestamp - the cache timestamp
 */
class DidomiCache @JvmOverloads constructor(
    val name: String?,
    @get:JvmName("isEnabled") val enabled: Boolean,
    val key: String?,
    val version: Int,
    val value: String?,
    @get:JvmName("isRemote") val remote: Boolean = true,
    var timestamp: Long = 0,
    @get:JvmName("isDirty") var dirty: Boolean = false
) {

    /** The cache key with a prefix */
    val cacheDateKey = "Didomi_CacheDate_$key"

    var token: String? = null

    /**
     * Has a cache key - must not be null or empty
     */
    fun hasKey(): Boolean = !key.isNullOrEmpty()

    fun hasName(): Boolean = !name.isNullOrEmpty()

    /**
     * Stale once marked dirty or given any positive timestamp. An entry with the default timestamp
     * 0 that is not dirty is not stale.
     */
    fun isStale(): Boolean = dirty || timestamp > 0
}
