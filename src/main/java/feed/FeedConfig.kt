/*
 * Bundles a feed's loading settings: max age, retries, disk or network strategy, its fetcher and
 * an optional bundled resource.
 */
package feed

import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

class FeedConfig(
    val maxAge: Long = -1,
    val retryCount: Int = 2,
    val loadingStrategy: LoadingStrategy = LoadingStrategy.NETWORK_FALLBACK_TO_DISK,
    val provider: BaseFeedFetcher<*>,
    val bundledResource: AIMBundledResourceDescriptor? = null
) {
    companion object FeedConfigFactory
}
