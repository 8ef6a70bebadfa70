package download

import android.os.Bundle

/**
 * Reports a step of a [DownloadRequest]. [state] is set for META_DATA_UPDATED; [extras] carries
 * "progress" for IN_PROGRESS and "uri_for_content" for COMPLETE_SUCCESS.
 */
class DownloadEvent(
    val context: Any?,
    val request: DownloadRequest,
    val type: EventType,
    what: DownloadState? = null,
    val extras: Bundle? = null
) {
    val state: DownloadState? = what

    enum class EventType {
        IN_PROGRESS,
        COMPLETE_SUCCESS,
        COMPLETE_FAILED,
        CANCELED,
        META_DATA_UPDATED,
        ALL_REQUESTS_PROCESSED
    }

    override fun toString(): String = "DownloadEvent(type=$type, request=$request, state=$state)"
}
