package recording

/**
 * Records audio for a request, with the config [C]; listeners hear each step as a [RecordingEvent].
 */
abstract class BaseRecorder<C : RecordingDefaults> {
    abstract fun startRecording(request: LocationRequest2)
    abstract fun stopRecording()
    abstract fun addListener(listener: RecordingListener)
    abstract fun removeListener(listener: RecordingListener)
}
