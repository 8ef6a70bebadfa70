package tracking

/**
 * Settings of [TrackingProvider]; it has none of its own yet.
 */
class TrackingConfig
