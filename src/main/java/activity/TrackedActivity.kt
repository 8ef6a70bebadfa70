package activity

/**
 * An activity whose lifecycle the app tracks for analytics.
 */
interface TrackedActivity
