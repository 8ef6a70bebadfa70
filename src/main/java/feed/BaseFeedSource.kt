package feed

/**
 * Subclasses expose the config only through the abstract accessors below.
 */
abstract class BaseFeedSource<DataType>(private var feedConfig: FeedConfig) :
    FeedSource<DataType> {
    abstract fun setFeedConfig(feedConfig: FeedConfig)
    abstract fun getFeedConfig(): FeedConfig

}
