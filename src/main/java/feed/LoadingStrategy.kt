/*
 * Orders network and disk loading for a feed, or limits loading to one of them.
 */
package feed

enum class LoadingStrategy {
    NETWORK_FALLBACK_TO_DISK,
    DISK_THEN_NETWORK,
    NETWORK_ONLY,
    DISK_ONLY
}
