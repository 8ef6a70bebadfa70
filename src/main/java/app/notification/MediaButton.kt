/*
 * Wraps a notification action as SourceInfo: url carries its label, mimeType its action suffix,
 * bitrate its icon.
 */
package app.notification

import app.model.player.SourceInfo

class MediaButton(
    private val buttonName: String,
    override val mimeType: String?,
    private val iconId: Int
) : SourceInfo {

    override val url: String
        get() = buttonName

    override val bitrate: Int
        get() = iconId
}
