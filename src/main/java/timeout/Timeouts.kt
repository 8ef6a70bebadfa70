package timeout

/**
 * How long the player waits, in milliseconds, and how often it retries.
 */
class Timeouts(
    val retries: Int = 3,
    val startMs: Long = 30000L,
    val connectMs: Long = 15000L,
    val readMs: Long = 15000L
)
