/*
 * Holds the settings for one recording: output name, priority, accuracy, content target, rationale
 * text, a 20000 ms timeout and a 100 ms interval.
 */
package recording

import permission.PermissionRationale

class LocationRequest2(
    var outPutFileName: String = "microphone_recording",
    var priority: Int = 1,
    var accuracy: Int = 1,
    var content: RecordingContent,
    val permissionRationalText: PermissionRationale,
    val timeoutMillis: Long = 20000L,
    val intervalMillis: Long = 100L
) {
    override fun toString(): String = "AIMLocationRequest()"

    companion object
}
