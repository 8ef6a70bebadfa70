/*
 * The single callback through which recording events are delivered.
 */
package recording

interface RecordingListener {
    fun onEvent(event: RecordingEvent)
}
