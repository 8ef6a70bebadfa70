package feed

/**
 * Subclasses may replace the config.
 */
abstract class BaseFeedSource<DataType>(open var feedConfig: FeedConfig) :
    FeedSource<DataType>
