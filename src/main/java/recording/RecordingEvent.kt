/*
 * Event handed to RecordingListener, pairing one of six event kinds with the related request, if
 * any, and optional extras.
 */
package recording

import android.os.Bundle

class RecordingEvent(
    val event: EventType,
    val request: LocationRequest2?,
    val extras: Bundle? = null
) {
    enum class EventType(private val state: Int) {
        PERMISSION_GRANTED(0),
        PERMISSION_DENIED(1),
        RECORDING_STARTED(2),
        RECORDING_PROGRESS(3),
        RECORDING_STOPPED(4),
        RECORDING_FAILED(5),
    }

    companion object
}
