/*
 * Bearer with a media URL and MIME type; playlist production defaults to true.
 */
package app.model.player

interface MediaSource : Bearer {
    val mediaUrl: String?
    val mimeType: String?
    fun shouldProducePlaylist(): Boolean = true
}
