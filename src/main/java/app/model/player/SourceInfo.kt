/*
 * Describes one stream: URL, optional MIME type and bitrate.
 */
package app.model.player

interface SourceInfo {
    val url: String
    val mimeType: String?
    val bitrate: Int
}
