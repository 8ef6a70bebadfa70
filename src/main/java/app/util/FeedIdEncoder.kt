package app.util

/**
 * Turns a feed id into the part of a resource name that stands for it: lower case, with each
 * character that a resource name cannot hold replaced by an underscore.
 */
object FeedIdEncoder {

    fun encode(feedId: String): String =
        feedId.lowercase().replace(Regex("[^a-z0-9_]"), "_")

}
