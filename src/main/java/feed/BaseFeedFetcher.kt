/*
 * Abstract base for feed fetchers; its constructor argument is not stored.
 */
package feed

abstract class BaseFeedFetcher<PConfig : FeedRequest>(feedConfig: PConfig) :
    FeedFetcher<PConfig> {
    companion object
}
