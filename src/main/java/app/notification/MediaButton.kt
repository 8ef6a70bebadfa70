package app.notification

import app.model.player.SourceInfo

/**
 * SourceInfo fields carry button data: url is the label, mimeType the action suffix, bitrate the
 * icon.
 */
class MediaButton(
    private val buttonName: String,
    private val mimeType: String?,
    private val iconId: Int
) : SourceInfo {

    override fun getUrl(): String {
        return buttonName
    }

    override fun getMimeType(): String? {
        return mimeType
    }

    override fun getBitrate(): Int {
        return iconId
    }
}
